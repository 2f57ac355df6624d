/*
 * Checks the professional screen against the billing client as it behaves in tests: by default an
 * upgrade tap completes nothing, and a purchase added with addPurchaseForTest is restored when the
 * screen opens. Around every test, the static cachedStore of AppSettings is swapped by reflection
 * for a Room-backed DatabasePreferences, and the app's own store is put back afterwards. This
 * keeps the professional flag written here out of the other tests.
 */
package com.ixletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.room.Room;

import com.android.billingclient.api.BillingClient;
import com.ixletro.app.password.R;
import com.ixletro.app.password.ui.base.MainActivity;
import com.ixletro.app.password.ui.base.ProfessionalActivity;
import com.ixletro.app.presentation.db.dao.ConfigDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import keystore.AndroidKeyStoreProvider;

/** The professional screen (J20) on the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionalTest {

    /**
     * The reflected field handle and the store it held before the test, kept so that appSettings
     * can restore it.
     */
    private Field cachedStore;
    private Object appStore;

    @BeforeClass
    public static void keystore() {
        AndroidKeyStoreProvider.install();
    }

    /**
     * Each test keeps the settings in a store of its own: the settings store outlives a test in the
     * shared sandbox, and a restored purchase would make the tests after this one professional.
     */
    @Before
    public void ownSettings() throws Exception {
        cachedStore = AppSettings.class.getDeclaredField("cachedStore");
        cachedStore.setAccessible(true);
        appStore = cachedStore.get(null);
        // Main-thread queries are allowed because the tests read and write settings on the main
        // thread.
        cachedStore.set(null, new DatabasePreferences(Room.databaseBuilder(RuntimeEnvironment.getApplication(),
                ConfigDatabase.class, "professional-test.db").allowMainThreadQueries().build().getConfigDao()));
    }

    @After
    public void appSettings() throws Exception {
        cachedStore.set(null, appStore);
    }

    @Test
    public void theScreenShowsThePriceAndAnUpgradeLeavesTheAppFree() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        home.get().findViewById(R.id.btnProfessional).performClick();
        ProfessionalActivity screen = Robolectric.buildActivity(ProfessionalActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        idle();
        Button upgrade = screen.findViewById(R.id.btnUpgrade);
        // The upgrade button shows the price from billing, $1.99, through the format string.
        assertEquals(screen.getString(R.string.professional_upgrade_now_format, "$1.99"), upgrade.getText().toString());

        upgrade.performClick();
        idle();
        // No dialog appears and the screen stays open, so the upgrade did not complete.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
        // Home is paused and resumed, and its professional button must still be visible.
        home.pause().resume();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.btnProfessional).getVisibility());
    }

    @Test
    public void aPurchaseOnTheAccountIsRestoredWhenTheScreenOpens() {
        // The purchase is registered before the screen is built, so it is already there when the
        // screen opens.
        BillingClient.addPurchaseForTest("professional");
        ProfessionalActivity screen = Robolectric.buildActivity(ProfessionalActivity.class).setup().get();
        idle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.professional_upgrade_success),
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // Confirming the success dialog finishes the screen, and by then the professional flag is
        // stored.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertTrue(AppSettings.INSTANCE.getBoolean("professional", false));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
