/*
 * Holds one ImmersionDelegate for an Activity host and forwards fragment lifecycle events to it.
 * onResume and onConfigurationChanged re-run delegate.onResume only while the delegate is resumed,
 * not hidden and allowed by its config flag. onResume acts only under EMUI 3.x;
 * onConfigurationChanged acts under EMUI 3.x or on API 19. release detaches the layout listener,
 * unregisters the delegate and its navigation listener, restores a parent flag, and sets delegate
 * to null; after that the other calls do nothing.
 */
package com.ixletro.app;

import android.app.Activity;
import android.os.Build;

import com.gyf.immersionbar.OSUtils;

public final class ImmersionDelegateHolder {

    ImmersionDelegate delegate;

    /**
     * A non-Activity host leaves delegate null, so every method of this holder does nothing.
     */
    ImmersionDelegateHolder(Object host) {
        if (host instanceof Activity)
            if (delegate == null)
                delegate = new ImmersionDelegate((Activity) host);
    }

    public final void onResume() {
        if (delegate != null)
            if (OSUtils.isEMUI3_x() && delegate.resumed)
                if (!delegate.hidden)
                    if (delegate.config.immersionOnResume)
                        delegate.onResume();
    }

    public final void release() {
        ImmersionDelegate current = delegate;
        if (current != null) {
            if (current.activity != null) {
                if (current.layoutListener != null) {
                    // The global layout listener is removed only on API 19 or later and only if it
                    // is marked registered, but the reference is cleared in every case.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && current.layoutListener.registered) {
                        current.layoutListener.view.getViewTreeObserver().removeOnGlobalLayoutListener(current.layoutListener);
                        current.layoutListener.registered = false;
                    }
                    current.layoutListener = null;
                }
                ImmersionRegistry.getInstance().unregister(current);
                ListenerRegistry registry = ListenerRegistry.getInstance();
                NavigationBarListener listener = current.config.navigationListener;
                if (listener != null && registry.listeners != null)
                    registry.listeners.remove(listener);
            }
            // For a delegate with a parent, the delegate found for the same activity gets its
            // restoreFlag set back to its originalFlag.
            if (current.hasParent) {
                ImmersionDelegate parent = ImmersionDelegate.findFor(current.activity);
                if (parent != null) parent.config.restoreFlag = parent.originalFlag;
            }
            // Clearing resumed and the reference makes repeated release calls no-ops.
            current.resumed = false;
            delegate = null;
        }
    }

    public final void onConfigurationChanged() {
        if (delegate != null) {
            if (OSUtils.isEMUI3_x() || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                if (delegate.resumed)
                    if (!delegate.hidden)
                        if (delegate.config.immersionOnConfig)
                            delegate.onResume();
            }
        }
    }
}
