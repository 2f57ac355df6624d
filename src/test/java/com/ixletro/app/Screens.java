package com.ixletro.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.app.password.R;
import com.ixletro.app.presentation.db.dao.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import keystore.AndroidKeyStoreProvider;

/** What the screen tests share: a fresh vault each test, and a user's taps on rows and dialogs. */
public abstract class Screens {
    @BeforeClass
    public static void keystore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void freshVault() throws Exception {
        // io work runs at once; its results reach the main looper as on a device
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // the vault outlives a test (its holders are static): empty it, and the next start seeds it again
        AppDatabase.Companion.getDatabase().clearAllTables();
        AppSettings.INSTANCE.putBoolean("init", false);
        java.lang.reflect.Field instance = DataRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DataRepository.Companion.getInstance();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The first value of a repository call, once the main looper has handed it on. */
    static <T> T await(Observable<T> source) {
        TestObserver<T> observer = source.test();
        ShadowLooper.idleMainLooper();
        return observer.values().get(0);
    }

    static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static void save(Activity a) {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.actionSave));
        ShadowLooper.idleMainLooper();
    }

    static RecyclerView recycler(Activity a) {
        RecyclerView recycler = a.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 8000);
        return recycler;
    }

    static View row(Activity a, int position) {
        return recycler(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks a row of the latest list dialog (-1 keeps its choice), types the text if any, and confirms. */
    static void confirm(int item, String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (item >= 0) dialog.getListView().performItemClick(null, item, item);
        if (text != null) ((EditText) dialog.findViewById(R.id.input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Presses a row's sort handle, then drags the row onto another through the list's touch helper. */
    static void drag(Activity a, int from, int to) throws Exception {
        RecyclerView r = recycler(a);
        row(a, from).findViewById(R.id.btnSort).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ItemTouchHelper helper = null;
        for (int i = 0; i < r.getItemDecorationCount(); i++) {
            if (r.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) r.getItemDecorationAt(i);
        }
        java.lang.reflect.Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(helper);
        assertTrue("drag enabled", callback.isLongPressDragEnabled());
        assertTrue("moved", callback.onMove(r, r.findViewHolderForAdapterPosition(from), r.findViewHolderForAdapterPosition(to)));
    }
}
