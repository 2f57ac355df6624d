package com.ixletro.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the per-activity bar state that ImmersionBar 3.2.2 keeps private, under the names
 * ImmersionDelegateHolder uses. Applying the bars hands on to the real ImmersionBar.
 */
public final class ImmersionDelegate {
    private static final Map<Activity, ImmersionDelegate> delegates = new WeakHashMap<>();

    public final Activity activity;
    public final Config config = new Config();
    public LayoutListener layoutListener;
    public boolean resumed;
    public boolean hidden;
    public boolean hasParent;
    public boolean originalFlag;

    public ImmersionDelegate(Activity activity) {
        this.activity = activity;
        hasParent = delegates.containsKey(activity);
        if (!hasParent) {
            delegates.put(activity, this);
        }
    }

    /** The first delegate made for the activity. */
    public static ImmersionDelegate findFor(Activity activity) {
        return delegates.get(activity);
    }

    public void onResume() {
        ImmersionBar.with(activity).init();
        resumed = true;
    }

    public static final class Config {
        public boolean immersionOnResume;
        public boolean immersionOnConfig;
        public boolean restoreFlag;
        public NavigationBarListener navigationListener;
    }

    public abstract static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public boolean registered;
        public View view;
    }
}
