/*
 * Checks the floating ball started from StoreActivity under Robolectric. A saved store is opened,
 * and the minimise action first sends the user to grant overlay permission, then adds a
 * FloatingBallView to the window manager. Touch events then drive a drag, the panel, cancel,
 * copying an entry and exit. State is read through FloatingBallManager.INSTANCE, whose ball and
 * window manager the test inspects. overlays keeps only views whose class name starts with
 * "Floating", and each step idles the main looper so posted UI work runs before the assertions.
 */
package com.ixletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.app.password.R;
import com.ixletro.app.password.ui.store.StoreActivity;
import com.ixletro.app.password.widget.float_.FloatingBallView;
import com.ixletro.app.presentation.bean.store.Store;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import keystore.AndroidKeyStoreProvider;

/** The floating ball (J7): a store minimised into an overlay ball, its entries copied from the ball's panel. */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {

    @BeforeClass
    public static void keystore() {
        AndroidKeyStoreProvider.install();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aMinimisedStoreCopiesAnEntryFromTheBallAndExitRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only io work moves onto the trampoline; main-thread results still go through the looper,
        // so the test idles after each step.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        DataRepository repository = DataRepository.Companion.getInstance();
        // Idled so work the repository's first start posted to the main looper has run before the
        // store is saved.
        idle();
        Store store = new Store();
        store.setName("Mail");
        store.setCategoryId(3);
        // Entries come from the third built-in category's fields, and the first holds the address
        // the panel later copies.
        store.setEntryList(new EntryBuilder().build(FieldRegistry.getGlobalCategories()[2].getFieldList()));
        store.getEntryList().get(0).setValue("me@example.com");
        repository.saveStores(store).subscribe();
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class,
                new Intent().putExtra("_id", store.getId())).setup().get();
        idle();

        // without the overlay permission the user is sent to grant it, and no ball shows
        ShadowSettings.setCanDrawOverlays(false);
        // Without permission, minimising shows a dialog whose positive button opens the overlay
        // permission settings.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.actionMinimise));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(FloatingBallManager.INSTANCE.getFloatingBall());

        ShadowSettings.setCanDrawOverlays(true);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.actionMinimise));
        FloatingBallView ball = FloatingBallManager.INSTANCE.getFloatingBall();
        // With permission, the ball is the only overlay added.
        assertEquals(Collections.singletonList(ball), overlays(activity));

        // held longer than the long-press wait, the ball follows the finger
        View image = ball.findViewById(R.id.imageBall);
        // The position is read from the window's layout params, which the drag writes to.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        int x = params.x;
        touch(image, MotionEvent.ACTION_DOWN, 5);
        // Both real time and the looper clock move 250 ms, so the long-press wait has passed
        // before the move.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        touch(image, MotionEvent.ACTION_MOVE, 150);
        touch(image, MotionEvent.ACTION_UP, 150);
        assertNotEquals(x, params.x);
        // A drag opens no panel.
        assertEquals(1, overlays(activity).size());

        // cancel brings the ball back
        tap(image);
        assertEquals(View.INVISIBLE, ball.getVisibility());
        overlays(activity).get(1).findViewById(R.id.btnCancel).performClick();
        assertEquals(Collections.singletonList(ball), overlays(activity));
        assertEquals(View.VISIBLE, ball.getVisibility());

        // an entry tapped in the panel is copied
        tap(image);
        View panel = overlays(activity).get(1);
        // The overlay panel is not laid out by any window here, so it is measured and laid out at
        // 300 by 400 by hand; without that the recycler has no view holder at position 0.
        panel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 300, 400);
        ((RecyclerView) panel.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("me@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying closes the panel and leaves only the ball.
        assertEquals(Collections.singletonList(ball), overlays(activity));

        // exit removes the overlay
        tap(image);
        overlays(activity).get(1).findViewById(R.id.btnExit).performClick();
        assertTrue(overlays(activity).isEmpty());
        // The manager drops its ball on exit.
        assertNull(FloatingBallManager.INSTANCE.getFloatingBall());
    }

    private static List<View> overlays(StoreActivity activity) {
        // The shadow of the manager's window manager lists every view added to it.
        ShadowWindowManagerImpl windows = Shadow.extract(FloatingBallManager.INSTANCE.obtainWindowManager(activity));
        // the activity's own window is there too
        return windows.getViews().stream().filter(v -> v.getClass().getSimpleName().startsWith("Floating")).collect(Collectors.toList());
    }

    /**
     * Down and up at the same point with no wait in between count as a tap, then posted work is
     * run.
     */
    private static void tap(View image) {
        touch(image, MotionEvent.ACTION_DOWN, 5);
        touch(image, MotionEvent.ACTION_UP, 5);
        idle();
    }

    private static void touch(View view, int action, float at) {
        // Down time and event time are both now, x and y are both set to at, and there is no meta
        // state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at, at, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
