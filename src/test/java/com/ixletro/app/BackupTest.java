/*
 * Drives the Backup screen end to end. pick feeds a file Uri back to the preference as the
 * document picker would, answer fills the password dialog, and awaitResult runs
 * BackupRecoveryService on the intent the screen started and waits for the snackbar. Rx io and
 * main schedulers are swapped for trampoline in setUp and reset in tearDown. The last test closes
 * MainActivity and checks that auto-backup is disabled. It then fires the foreground
 * notification's Exit action and checks the broadcast and that the service stopped itself.
 */
package com.ixletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.ixletro.app.password.R;
import com.ixletro.app.password.service.CoreService;
import com.ixletro.app.password.ui.base.BackupActivity;
import com.ixletro.app.password.ui.base.MainActivity;
import com.ixletro.app.presentation.bean.store.Store;
import com.ixletro.app.presentation.service.BackupRecoveryService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import keystore.AndroidKeyStoreProvider;

/** Backup and restore from the Backup screen, auto-backup's gate, and the service's Exit. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private Application app;
    private DataRepository repository;
    /**
     * The snackbar text view that awaitResult last returned; a result counts only when a different
     * view appears, so an earlier message is not read twice.
     */
    private TextView shown;

    @BeforeClass
    public static void keystore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        repository = DataRepository.Companion.getInstance();
        // Trampoline runs scheduled work on the calling thread, so chains on io and main finish
        // within the call that started them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, Download is a folder of the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots of the first test's temporary storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing the static cache makes FileProvider rebuild its roots from this test's
        // directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so later test classes are not left on trampoline.
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    @Test
    public void backupWithAPasswordIsRefusedWithAnotherAndRestoresTheVaultWithIt() throws Exception {
        ActivityController<BackupActivity> screen = Robolectric.buildActivity(BackupActivity.class).setup();
        Store store = Store.newInstance();
        store.setCategoryId(5);
        store.setName("Bank");
        // blockingFirst waits for the save, so the backup written next already holds this store.
        repository.saveStores(store).blockingFirst();
        idle();
        File file = new File(BackupFiles.INSTANCE.getBackupDirectory(), "password.mine.db");
        // mkdirs returns false when the folder already exists, so either outcome is accepted.
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());

        pick(screen.get(), "Backup", file);
        answer(R.id.btnConfirm, "secret");
        assertEquals(app.getString(R.string.setting_backup_password_success, file.getPath()), awaitResult(screen.get()));
        assertTrue(file.length() > 0);
        // Deleted so the restore's effect can be seen through hasStore.
        repository.deleteStore(store.getId()).blockingFirst();

        pick(screen.get(), "Recovery", file);
        answer(R.id.btnConfirm, "guess");
        assertEquals(app.getString(R.string.setting_backup_recovery_password_failure,
                app.getString(R.string.error_backup_recovery_password)), awaitResult(screen.get()));
        // A wrong password must leave the vault untouched, so the deleted store is still missing.
        assertFalse(hasStore(store.getId()));

        pick(screen.get(), "Recovery", file);
        answer(R.id.btnConfirm, "secret");
        assertEquals(app.getString(R.string.setting_backup_recovery_password_success), awaitResult(screen.get()));
        // The right password brings back the store under its old id.
        assertTrue(hasStore(store.getId()));
        screen.close();
    }

    @Test
    public void backupWithoutAPasswordRestoresWithoutOne() throws Exception {
        ActivityController<BackupActivity> screen = Robolectric.buildActivity(BackupActivity.class).setup();
        idle();
        File file = new File(app.getCacheDir(), "password.plain.db");
        pick(screen.get(), "Backup", file);
        // Skip with an empty input makes a backup with no password, and skip on the restore reads
        // it.
        answer(R.id.btnSkip, "");
        assertEquals(app.getString(R.string.setting_backup_password_success, file.getPath()), awaitResult(screen.get()));
        pick(screen.get(), "Recovery", file);
        answer(R.id.btnSkip, "");
        assertEquals(app.getString(R.string.setting_backup_recovery_password_success), awaitResult(screen.get()));
        screen.close();
    }

    @Test
    public void exitActionBroadcastsExitAndStopsTheServiceWithNoAutoBackupForAFreeUser() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        boolean listens = false;
        // startsWith also matches MainActivity's inner and anonymous classes, whose names begin
        // with MainActivity followed by $.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            listens |= receiver.getBroadcastReceiver().getClass().getName().startsWith(MainActivity.class.getName())
                    && receiver.getIntentFilter().hasAction("exit");
        }
        assertTrue(listens);
        // closed before the broadcast: its receiver ends the process
        main.close();
        ActivityController<BackupActivity> screen = Robolectric.buildActivity(BackupActivity.class).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) screen.get()
                .getSupportFragmentManager().findFragmentById(R.id.fragmentSetting);
        // Auto backup stays disabled for a free user, as the test name states.
        assertFalse(fragment.findPreference("BackupAuto").isEnabled());
        screen.close();
        while (shadowOf(app).getNextStartedService() != null) ;

        // The drain loop above emptied the started-service queue, so the last assertion sees only
        // starts caused by Exit.
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // Exit is expected as the notification's first action.
        Notification.Action exit = notification.actions[0];
        assertEquals(app.getString(R.string.text_exit), exit.title.toString());
        // Fires the PendingIntent as a tap on Exit would; idle then delivers what it triggers.
        exit.actionIntent.send();
        idle();
        assertEquals("exit", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // No service starts after Exit: with auto backup off for a free user, no backup runs on
        // the way out.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Picks the file for a Backup or Recovery item, as the document picker hands it back. */
    private void pick(Activity activity, String key, File file) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.fragmentSetting);
        fragment.findPreference(key).performClick();
        idle();
        // The click starts the picker for a result; getNextStartedActivityForResult hands back
        // that request so its result can be returned.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers with RESULT_OK and the file's Uri as the data, as a picker would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static void answer(int button, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(password);
        dialog.findViewById(button).performClick();
        idle();
    }

    /** Runs the service on the intent the screen started and returns the message the screen shows. */
    private String awaitResult(Activity activity) throws InterruptedException {
        Intent intent = shadowOf(app).getNextStartedService();
        // The service is built on the screen's own intent and given one start command, with flags
        // 0 and start id 1.
        Robolectric.buildService(BackupRecoveryService.class, intent).create().startCommand(0, 1);
        // Polls up to 600 times at 100 ms, about a minute, sleeping so work on other threads can
        // finish and idling so the snackbar gets posted.
        for (int i = 0; i < 600; i++) {
            Thread.sleep(100);
            idle();
            TextView text = activity.findViewById(R.id.snackbar_text);
            if (text != null && text != shown) {
                shown = text;
                return text.getText().toString();
            }
        }
        throw new AssertionError("no result shown");
    }

    private boolean hasStore(int id) {
        // Reads the stores for id 0, the id Category.all() uses, and searches them for the given
        // id.
        for (Store store : repository.getStores(0).blockingGet()) {
            if (store.getId() == id) return true;
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
