/*
 * Base screen that other activities extend. It paints the window background, sets or clears the
 * screenshot-blocking flag from the "safeScreenShot" setting, wires an optional custom toolbar,
 * and plays slide animations when screens open and close. onCreate posts onReady to the decor
 * view, so subclasses do their view work in onReady after their own onCreate, including
 * setContentView, has returned. A title set before or after setContentView reaches the toolbar,
 * because the latest title is kept in a field. showText and showTextRes share one lazily created
 * LoadingDialogHelper and hand their value to it on the main thread.
 */
package com.ixletro.app.password.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixletro.app.AppSettings;
import com.ixletro.app.LoadingDialogHelper;
import com.ixletro.app.ShowToastResource;
import com.ixletro.app.ShowToastText;
import com.ixletro.app.common.widget.BaseActivity;
import com.ixletro.app.password.R;
import com.ixletro.app.password.widget.CustomToolbar;
import com.gyf.immersionbar.ImmersionBar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("Registered")
public class ParentActivity extends BaseActivity {

    private CustomToolbar customToolbar;
    private String title;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When there is no saved state, the base onCreate gets an empty Bundle instead of null,
        // but onReady still receives the original savedInstanceState, which may be null.
        super.onCreate(savedInstanceState != null ? savedInstanceState : new Bundle());
        View decorView = getWindow().getDecorView();
        decorView.setBackgroundResource(R.color.colorWindowBackground);
        // Posting runs onReady on a later pass of the main loop, after the subclass onCreate that
        // called super has finished. CategoryListActivity depends on this: it binds its views
        // after super.onCreate and uses them in onReady.
        decorView.post(() -> initIfAlive(savedInstanceState));
        if (isImmersiveEnabled() && supportsImmersive()) {
            ImmersionBar.with(this).init();
        }
        // Screenshots are blocked unless the user allowed them
        if (!AppSettings.INSTANCE.getBoolean("safeScreenShot", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }


    /**
     * Runs the posted onReady unless the activity went away before the post ran.
     */
    private void initIfAlive(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // isDestroyed exists only from API 17, and here the early return needs both destroyed
            // and finishing to be true. Older versions can only check isFinishing.
            if (isDestroyed() && isFinishing()) return;
        } else {
            if (isFinishing()) return;
        }
        onReady(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The setting is read again on every restart, so a change made on another screen takes
        // effect when the user comes back. If screenshots are allowed FLAG_SECURE is cleared,
        // otherwise it is set.
        if (AppSettings.INSTANCE.getBoolean("safeScreenShot", false)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }



    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The custom toolbar is optional. Layouts without a CustomToolbar at toolbarCustom leave
        // customToolbar null, and every toolbar call is skipped.
        customToolbar = findViewById(R.id.toolbarCustom) instanceof CustomToolbar
                ? (CustomToolbar) findViewById(R.id.toolbarCustom) : null;
        // A title given before setContentView is held in title and applied here once the toolbar
        // exists. The toolbar's back button finishes the activity.
        if (customToolbar != null) {
            if (!TextUtils.isEmpty(title)) {
                customToolbar.setTitle(title);
            }
            customToolbar.setOnNavigateBackClickListener(this::onNavigationClick);
        }
        if (isImmersiveEnabled() && supportsImmersive() && customToolbar != null) {
            this.customToolbar.setImmerse(true);
        }
    }


    /**
     * Hook for subclasses, called once through the post in onCreate and skipped if the activity is
     * already gone by then. It is empty here.
     */
    protected void onReady(@Nullable Bundle savedInstanceState) {

    }

    private void onNavigationClick(View v) {
        finish();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Kept so that setContentView can apply the title later if the toolbar is not inflated
        // yet.
        this.title = title.toString();
        if (customToolbar != null) {
            customToolbar.setTitle(title);
        }
    }

    public final ParentActivity getActivity() {
        return this;
    }


    /**
     * Subclasses return true to get the ImmersionBar setup in onCreate and an immersed toolbar.
     * Both also need API 21 or newer.
     */
    protected boolean isImmersiveEnabled() {
        return false;
    }


    @Override
    public void setTitle(@StringRes int titleId) {
        // Resolves the resource and goes through setToolbarTitle, so both the base class and the
        // custom toolbar get the text.
        setToolbarTitle(getString(titleId));
    }

    @Override
    public final void setToolbarTitle(String text) {
        super.setToolbarTitle(text);
        if (customToolbar != null) {
            customToolbar.setTitle(text);
        }
    }

    /**
     * Immersive bars and Window.setStatusBarColor both need API 21 (Lollipop).
     */
    private static boolean supportsImmersive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }


    protected final void setStatusBarColor(int color) {
        // Below API 21 the call does nothing.
        if (supportsImmersive()) {
            getWindow().setStatusBarColor(color);
        }
    }

    private LoadingDialogHelper loadingHelper;

    /**
     * Created on first use and then reused by both toast methods.
     */
    private LoadingDialogHelper getLoadingHelper() {
        return loadingHelper == null
                ? (loadingHelper = new LoadingDialogHelper(this))
                : loadingHelper;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The new screen slides in from the right while this one stays still.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_no_slide);
    }

    @Override
    public void finish() {
        super.finish();
        // This is the reverse of the opening animation: this screen slides out to the right.
        overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_slide_out_right);
    }

    // The toast is delivered on the main thread
    public final void showText(String text) {
        Observable.just(text).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShowToastText(getLoadingHelper()));
    }

    public final void showTextRes(@StringRes int message) {
        // Boxing the id lets it take the same main-thread Observable path as showText.
        Observable.just(Integer.valueOf(message)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShowToastResource(getLoadingHelper()));
    }

}
