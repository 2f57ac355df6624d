/*
 * Writes a boolean, an int and a string through AppSettings, then opens config.db with a second
 * Room instance to check the stored form. Each key is the MD5 of its prefixed name, and the string
 * value is stored encoded, not as plain text. Finally the values, and the default for an unset
 * key, are read back through AppSettings.
 */
package com.ixletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import com.ixletro.app.presentation.db.dao.ConfigDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import keystore.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @BeforeClass
    public static void keystore() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void settingsReadBackAfterReopenUnderHashedKeysWithTheStringEncrypted() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.INSTANCE.putBoolean("safeLockScreenOff", false);
        AppSettings.INSTANCE.putInt("safeLockAutoDuration", 300);
        AppSettings.INSTANCE.putString("backupPassword", "s3cret");

        // AppContext keeps the first test's application when several test classes share the sandbox
        ConfigDatabase reopened = Room.databaseBuilder(AppContext.getContext(), ConfigDatabase.class, "config.db")
                .allowMainThreadQueries().build();
        KeyValuePair.KeyValueDao dao = reopened.getConfigDao();
        DatabasePreferences store = new DatabasePreferences(dao);
        String stringKey = Md5Util.md5(AppConfig.getInstance().prefixKey("backupPassword"));
        assertFalse(store.getBoolean(Md5Util.md5(AppConfig.getInstance().prefixKey("safeLockScreenOff")), true));
        assertEquals(300, store.getInt(Md5Util.md5(AppConfig.getInstance().prefixKey("safeLockAutoDuration")), 0));
        // Storing under the hashed key means the plain name finds no row.
        assertNull(dao.getByKey("backupPassword"));
        KeyValuePair stored = dao.getByKey(stringKey);
        assertNotNull(stored);
        // Decoded as UTF-8, the value must neither contain the plain text nor start with the key
        // prefix, yet decodeKey must turn it back into the original.
        String raw = new String(stored.getValue(), StandardCharsets.UTF_8);
        assertFalse(raw.contains("s3cret"));
        assertFalse(raw.startsWith(AppConfig.getInstance().prefixKey("")));
        assertEquals("s3cret", AppConfig.getInstance().decodeKey(raw));
        // Closes the second instance before AppSettings is read again.
        reopened.close();

        assertFalse(AppSettings.INSTANCE.getBoolean("safeLockScreenOff", true));
        assertEquals(300, AppSettings.INSTANCE.getInt("safeLockAutoDuration", 0));
        assertEquals("s3cret", AppSettings.INSTANCE.getString("backupPassword", ""));
        assertTrue(AppSettings.INSTANCE.getBoolean("unset", true));
    }
}
