/*
 * Drives the lock features through Robolectric-built screens and checks each step by reading
 * AppSettings and the intents that the shadows record. Every screen built through launch is kept
 * in opened so that the @After step can close it. That step also resets any RxJava or RxAndroid
 * scheduler handler a test installed. The helpers chain together: click taps a preference, drains
 * the main looper and opens whatever intent was recorded; restart re-enters the app through
 * SplashActivity; keypad and draw feed a PIN or a pattern to the lock views.
 */
package com.ixletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.andrognito.patternlockview.PatternLockView;
import com.ixletro.app.password.R;
import com.ixletro.app.password.service.CoreService;
import com.ixletro.app.password.ui.base.MainActivity;
import com.ixletro.app.password.ui.base.SettingActivity;
import com.ixletro.app.password.ui.base.SplashActivity;
import com.ixletro.app.password.ui.safe.SafeLockModeActivity;
import com.ixletro.app.password.ui.safe.SafeLockModeVerifyActivity;
import com.ixletro.app.password.ui.safe.SafeLockedActivity;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import keystore.AndroidKeyStoreProvider;

/** The lock jobs through their screens: lock mode, lock screen, auto-lock and the settings. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    /**
     * Every controller that launch builds, in build order, so closeScreens can close each one and
     * no screen stays open after its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs once, before any test in the class, so the provider is installed before the first
     * screen or setting is touched.
     */
    @BeforeClass
    public static void keystore() {
        AndroidKeyStoreProvider.install();
    }

    /**
     * Only safeType is reset here; tests that need another lock state overwrite it at their start,
     * before they open any screen.
     */
    @Before
    public void newUser() {
        AppSettings.INSTANCE.putInt("safeType", 0);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) controller.close();
        // Undoes the scheduler handlers installed by the auto-lock test, so later tests run on the
        // default schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void pinSetTwiceLocksTheNextStartAndOnlyTheRightPinOpensHome() {
        Activity settings = open(SettingActivity.class);
        Activity modes = click(settings, "SafeType");
        // a setup left after the first entry starts again from the first entry
        Activity left = click(modes, "SafeTypePassword");
        // This attempt goes one step in with 1111 and then backs out; the second click opens a
        // fresh setup screen that must take 0123 twice.
        type(left, "1111");
        left.findViewById(R.id.btnNext).performClick();
        left.onBackPressed();
        Activity setting = click(modes, "SafeTypePassword");
        type(setting, "0123");
        setting.findViewById(R.id.btnNext).performClick();
        type(setting, "0123");
        setting.findViewById(R.id.btnNext).performClick();
        // Drains the main looper so the posted save runs before isFinishing is checked.
        idle();
        assertTrue(setting.isFinishing());

        // The new PIN is stored by now, so SplashActivity forwards to the lock screen rather than
        // to home.
        Activity lock = restart();
        assertTrue(lock instanceof SafeLockedActivity);
        // 0124 differs from 0123 only in its last digit, which is enough to show the error hint.
        keypad(lock, "0124");
        assertEquals(lock.getString(R.string.safe_password_error), hint(lock));
        keypad(lock, "0123");
        assertTrue(lock.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingTheLockVerifiesTheCurrentPinThenAPatternOf4DotsDrawnTwiceLocksTheNextStart() {
        // A PIN lock of 2580 is preset, so tapping SafeType in settings first opens the verify
        // screen.
        AppSettings.INSTANCE.putInt("safeType", 1);
        AppSettings.INSTANCE.putString("safePassword", "2580");
        Activity settings = open(SettingActivity.class);
        Activity verify = click(settings, "SafeType");
        assertTrue(verify instanceof SafeLockModeVerifyActivity);
        // The wrong PIN 1111 must make the hint visible.
        type(verify, "1111");
        verify.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, verify.findViewById(R.id.textHint).getVisibility());
        type(verify, "2580");
        verify.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Robolectric does not pass a result between separately built activities, so the OK result
        // is handed to settings by hand; settings then starts the mode screen.
        shadowOf(settings).receiveResult(new Intent(settings, SafeLockModeVerifyActivity.class), Activity.RESULT_OK, null);
        Activity modes = open(shadowOf(settings).getNextStartedActivity());
        assertTrue(modes instanceof SafeLockModeActivity);

        Activity setting = click(modes, "SafeTypePattern");
        PatternLockView view = setting.findViewById(R.id.lockView);
        // Dots are numbered row by row from 0, so 0, 1, 2 is the top row; three dots are refused
        // with the sort hint, and Next stays disabled.
        draw(view, 0, 1, 2);
        assertEquals(setting.getString(R.string.safe_lock_mode_pattern_sort), hint(setting));
        assertFalse(setting.findViewById(R.id.btnNext).isEnabled());
        setting.findViewById(R.id.btnClear).performClick();
        // The first pattern, 0-1-2-5, ends on the right dot of the middle row; the confirmation
        // 0-1-2-4 differs in its last dot and gets the verify-failure hint.
        draw(view, 0, 1, 2, 5);
        setting.findViewById(R.id.btnNext).performClick();
        draw(view, 0, 1, 2, 4);
        setting.findViewById(R.id.btnNext).performClick();
        assertEquals(setting.getString(R.string.safe_lock_mode_pattern_verify_failure), hint(setting));
        // Clear empties the view before the matching pattern is drawn again.
        setting.findViewById(R.id.btnClear).performClick();
        draw(view, 0, 1, 2, 5);
        setting.findViewById(R.id.btnNext).performClick();
        idle();
        assertTrue(setting.isFinishing());

        Activity lock = restart();
        // A wrong pattern on the lock screen shows the error hint and leaves the lock screen open.
        draw(lock.findViewById(R.id.lockView), 0, 1, 2, 4);
        assertEquals(lock.getString(R.string.safe_pattern_error), hint(lock));
        assertFalse(lock.isFinishing());
        draw(lock.findViewById(R.id.lockView), 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingNoLockOpensHomeOnTheNextStart() {
        // safeType is preset so that the mode screen starts from an existing lock; picking
        // SafeTypeNone starts nothing, so click returns null here.
        AppSettings.INSTANCE.putInt("safeType", 2);
        Activity modes = open(SafeLockModeActivity.class);
        click(modes, "SafeTypeNone");
        assertTrue(restart() instanceof MainActivity);
    }

    @Test
    public void backgroundPastTheWaitLocksAndHomeShowsTheLockScreenOnReturn() {
        // The TestScheduler stands in for the computation scheduler, so the lock wait moves only
        // when the test advances it. Trampoline runs main-thread work at once.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AppSettings.INSTANCE.putInt("safeType", 1);
        ActivityController<?> settings = launch(new Intent(app(), SettingActivity.class));
        // Passes "1" to the LockWait change listener as if the user had picked it; the assertions
        // below expect no lock at 59 seconds and a lock by 61.
        fragment(settings.get()).findPreference("LockWait").callChangeListener("1");
        // The app starts out unlocked, so the lock seen at the end can only come from the wait.
        AppSettings.INSTANCE.putBoolean("safeLocked", false);
        ActivityController<?> main = launch(new Intent(app(), MainActivity.class));
        // Settings is stopped, so only main is left in the foreground.
        settings.pause().stop();
        Configuration turned = new Configuration(app().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.configurationChange(turned); // a turn of the screen is no trip to the background
        // Drains every service start recorded so far, including those from the configuration
        // change, and none of them may be a lock request.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            assertNotEquals("request_lock", intent.getAction());
        }
        // Stopping main is the trip to the background.
        main.pause().stop();
        // Robolectric records service starts but does not run them, so the service is built by
        // hand and each queued intent is replayed into it.
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            service.withIntent(intent).startCommand(0, 0);
        }
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        assertFalse(AppSettings.INSTANCE.isSafeLocked());
        // This brings the clock to 61 seconds in total, past the wait.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        main.restart().resume();
        idle();
        assertEquals(SafeLockedActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenOffLocksWhileTheServiceRuns() {
        // Only the service is created; the screen-off broadcast alone must set safeLocked.
        AppSettings.INSTANCE.putInt("safeType", 1);
        AppSettings.INSTANCE.putBoolean("safeLocked", false);
        Robolectric.buildService(CoreService.class).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(AppSettings.INSTANCE.isSafeLocked());
    }

    @Test
    public void screenshotsSettingTogglesFlagSecureAndTheProfessionalSwitchesStayGated() {
        AppSettings.INSTANCE.putInt("safeType", 1);
        AppSettings.INSTANCE.putBoolean("safeScreenShot", false);
        ActivityController<?> settings = launch(new Intent(app(), SettingActivity.class));
        PreferenceFragmentCompat fragment = fragment(settings.get());
        // In this state each of the three switches must stay disabled.
        for (String key : new String[]{"SafeTouchId", "LockEnable", "LockScreen"}) {
            assertFalse(key, fragment.findPreference(key).isEnabled());
        }
        // With safeScreenShot false, the window starts with FLAG_SECURE set.
        assertTrue(secure(settings.get()));
        fragment.findPreference("ScreenShot").performClick();
        // The screen is cycled through stop and resume before the flag is read, so the check sees
        // the window as it comes back, not right after the tap.
        settings.pause().stop().restart().resume();
        assertFalse(secure(settings.get()));
        fragment.findPreference("ScreenShot").performClick();
        settings.pause().stop().restart().resume();
        assertTrue(secure(settings.get()));
    }

    private static boolean secure(Activity activity) {
        // Masks the window's flags down to the FLAG_SECURE bit.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static PreferenceFragmentCompat fragment(Activity activity) {
        // The settings fragment is found by its container id, R.id.fragmentSetting; the cast
        // requires a FragmentActivity.
        return (PreferenceFragmentCompat) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.fragmentSetting);
    }

    private Activity restart() {
        // Goes through a fresh splash screen and opens whichever screen it started, which is
        // either the lock screen or home.
        Activity splash = open(SplashActivity.class);
        return open(shadowOf(splash).getNextStartedActivity());
    }

    private static String hint(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textHint)).getText().toString();
    }

    private void keypad(Activity lock, String pin) {
        for (char c : pin.toCharArray()) {
            // Each digit is looked up as a view id named "key" plus that digit, so "0123" taps
            // key0, key1, key2 and key3 before keyConfirm.
            lock.findViewById(lock.getResources().getIdentifier("key" + c, "id", lock.getPackageName())).performClick();
        }
        lock.findViewById(R.id.keyConfirm).performClick();
        idle();
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.inputPassword)).setText(text);
    }

    private static void draw(PatternLockView view, int... dots) {
        // The view is treated as a square 3x3 grid, with the width used for both axes. Dot n sits
        // at column n % 3 and row n / 3, offset to the middle of its cell. With a width of 900,
        // dot 5 lands at x = 2.5 * 300 = 750 and y = 1.5 * 300 = 450.
        float cell = view.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            x = (dots[i] % 3 + 0.5f) * cell;
            y = (dots[i] / 3 + 0.5f) * cell;
            // The first dot is a DOWN and each later one a MOVE; every event carries the same
            // timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP is sent at the last dot's point, which ends the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Clicks a preference of the screen's fragment and opens the screen it starts. */
    private Activity click(Activity activity, String key) {
        fragment(activity).findPreference(key).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when the tap started no screen, as choosing no lock does.
        return next == null ? null : open(next);
    }

    private Activity open(Class<? extends Activity> type) {
        return open(new Intent(app(), type));
    }

    private Activity open(Intent intent) {
        return launch(intent).get();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the screen through create, start and resume, and the controller is
            // recorded so that it is closed after the test.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper; clicks and saves post their work there, so
        // the tests call this before they assert.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
