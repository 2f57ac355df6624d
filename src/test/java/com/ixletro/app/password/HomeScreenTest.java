/*
 * Drives the app's splash, home screen and drawer through Robolectric-built activities and checks
 * what each screen shows or starts. The launch helper builds the splash, requires it to finish
 * itself and returns the intent it started. The home helper feeds that intent to MainActivity and
 * idles the main looper so that posted work has run. Before each test the Rx io and main-thread
 * schedulers become trampoline, so repository reads and writes complete on the test thread before
 * the assertions read the views.
 */
package com.ixletro.app.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ixletro.app.AppSettings;
import com.ixletro.app.DataRepository;
import com.ixletro.app.FieldRegistry;
import com.ixletro.app.password.service.CoreService;
import com.ixletro.app.password.ui.base.AboutActivity;
import com.ixletro.app.password.ui.base.BackupActivity;
import com.ixletro.app.password.ui.base.MainActivity;
import com.ixletro.app.password.ui.base.SettingActivity;
import com.ixletro.app.password.ui.base.SplashActivity;
import com.ixletro.app.password.ui.category.CategoryListActivity;
import com.ixletro.app.password.ui.safe.SafeLockedActivity;
import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.bean.store.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import keystore.AndroidKeyStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/** J1 and J2: the start and the home screen, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Runs once before any test of the class, so the provider installed here is in place before
     * the first activity is built.
     */
    @BeforeClass
    public static void keystore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void setUp() {
        // Trampoline runs each scheduled task at once on the calling thread, so a subscribe or
        // blockingGet returns only after the work is done.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Puts the default schedulers back so the trampoline handlers do not carry over into other
        // test classes run in the same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static Intent launch(Class<? extends Activity> splash) {
        // setup() drives create, start, postCreate and resume. A splash that routes elsewhere must
        // have called finish by then, or the assertion fails.
        Activity activity = Robolectric.buildActivity(splash).setup().get();
        assertTrue(activity.isFinishing());
        // Pops the intent the splash started. It is null when nothing was started, so callers that
        // dereference it fail there.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static MainActivity home() {
        Intent next = launch(SplashActivity.class);
        // Holds only when the settings route a fresh install to the home screen and not to the
        // lock screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets work the activity posted during setup, such as filling the list, run before the
        // caller reads the views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.recycler);
    }

    @Test
    public void freshInstallOpensHomeAndOffersTheSeededCategories() {
        MainActivity main = home();
        assertEquals(main.getString(R.string.category_all), ((TextView) main.findViewById(R.id.textCategory)).getText().toString());
        main.findViewById(R.id.btnCategory).performClick();
        // The choices come from the dialog the category button just opened, read as the latest
        // dialog Robolectric saw.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        Category[] seeded = FieldRegistry.getGlobalCategories();
        // One extra entry ahead of the seeded categories. With 5 seeded categories the list holds
        // 6 rows, and seeded[0] sits at position 1.
        assertEquals(seeded.length + 1, choices.getCount());
        for (int i = 0; i < seeded.length; i++) {
            assertEquals(seeded[i].getName(), choices.getItemAtPosition(i + 1).toString());
        }
        // the exit broadcast that ends the app reaches it only from the app itself
        List<Integer> exitFlags = shadowOf(main.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("exit")).map(r -> r.flags).collect(Collectors.toList());
        assertFalse(exitFlags.isEmpty());
        // Masking with the flag and comparing to it passes only when the NOT_EXPORTED bit is set,
        // whatever other bits the registration used.
        for (int flags : exitFlags) assertEquals(Context.RECEIVER_NOT_EXPORTED, flags & Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void lockedVaultOpensTheLockScreen() {
        // A value of 1 makes the splash route to the lock screen. The finally block restores 0
        // even when the assertion fails, so later tests start from the home route.
        AppSettings.INSTANCE.putInt("safeType", 1);
        try {
            Intent next = launch(SplashActivity.class);
            assertEquals(SafeLockedActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            AppSettings.INSTANCE.putInt("safeType", 0);
        }
    }

    @Test
    public void gridSwitchAndCategoryFilterChangeTheList() {
        Category[] seeded = FieldRegistry.getGlobalCategories();
        DataRepository repository = DataRepository.Companion.getInstance();
        Store store = new Store();
        store.setName("Bank");
        // The new store goes into the second seeded category, so a filter on the first category
        // must show fewer rows than the whole list.
        store.setCategoryId(seeded[1].getId());
        repository.saveStores(store).subscribe();
        // Read after the save, so the count includes the new store. Category id 0 is what the
        // unfiltered home list is compared against.
        int stores = repository.getStores(0).blockingGet().size();
        MainActivity main = home();
        assertEquals(stores, list(main).getAdapter().getItemCount());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The list action switches the home list to one row per category-store group. The second
        // call below switches it back.
        toolbar.getMenu().performIdentifierAction(R.id.actionList, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(repository.getCategoryStoreGroups().blockingGet().size(), list(main).getAdapter().getItemCount());

        toolbar.getMenu().performIdentifierAction(R.id.actionList, 0);
        main.findViewById(R.id.btnCategory).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the first seeded category, because position 0 holds the extra entry ahead
        // of them.
        shadowOf(dialog.getListView()).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals(seeded[0].getName(), ((TextView) main.findViewById(R.id.textCategory)).getText().toString());
        assertEquals(repository.getStores(seeded[0].getId()).blockingGet().size(), list(main).getAdapter().getItemCount());
        // Strictly fewer because the store saved above sits in seeded[1]. If the whole list holds
        // N stores, this filter shows at most N - 1.
        assertTrue(list(main).getAdapter().getItemCount() < stores);
    }

    @Test
    public void eachDrawerItemStartsItsScreenAndBackTwiceExits() {
        MainActivity main = home();
        // Pops any service MainActivity started while opening, so the one read at the end is the
        // service started on exit.
        shadowOf(main).getNextStartedService();
        NavigationView drawer = main.findViewById(R.id.navigationView);
        int[] items = {R.id.actionCategory, R.id.actionSetting, R.id.actionBackup, R.id.actionAbout};
        // Matches items by index, so the two arrays must stay in the same order and length.
        Class<?>[] screens = {CategoryListActivity.class, SettingActivity.class, BackupActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            // getNextStartedActivity removes what it returns, so each pass sees only the activity
            // started by its own item.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        drawer.getMenu().performIdentifierAction(R.id.actionGeneratorPassword, 0);
        // The generator item opens a dialog on this screen rather than starting another activity.
        assertNotNull(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textValue)).getText());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast. The activity is checked as finishing only
        // after the second press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.toast_exit_msg), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Advances the main looper clock by 600 ms so that work the second press posted with a
        // delay up to that length runs before the check.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(main.isFinishing());
        Intent exit = shadowOf(main).getNextStartedService();
        assertEquals(CoreService.class.getName(), exit.getComponent().getClassName());
        assertEquals("exit", exit.getAction());
    }
}
