/*
 * Process-wide cache that maps platform and androidx FragmentManagers to their fragments, with a
 * main-looper Handler whose messages remove entries. A message with what 1 carries a platform
 * FragmentManager in obj and drops it from requestManagerFragments. A message with what 2 drops an
 * androidx FragmentManager from fragments. The single instance is created through the Holder class
 * on the first getInstance call.
 */
package com.ixletro.app;

import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.RequestBarManagerFragment;

import java.util.HashMap;
import java.util.Map;

final class ManagerFragmentCache implements Handler.Callback {

    private static final int ID_REMOVE_REQUEST_MANAGER_FRAGMENT_MANAGER = 1;
    private static final int ID_REMOVE_IMMERSION_FRAGMENT_MANAGER = 2;

    final Map<FragmentManager, RequestBarManagerFragment> requestManagerFragments = new HashMap<>();
    final Map<androidx.fragment.app.FragmentManager, ImmersionFragment> fragments = new HashMap<>();
    /**
     * Bound to the main looper, so removals run on the main thread one at a time; the HashMaps
     * themselves have no locking.
     */
    Handler handler = new Handler(Looper.getMainLooper(), this);

    static ManagerFragmentCache getInstance() {
        return Holder.instance;
    }

    private ManagerFragmentCache() {
    }

    /**
     * Throws NullPointerException with the given message when obj is null.
     */
    static <T> void checkNotNull(@Nullable T obj, @NonNull String message) {
        if (obj == null)
            throw new NullPointerException(message);
    }

    @Override
    public final boolean handleMessage(Message message) {
        // An unknown what value returns false, which lets the Handler fall through to its own
        // handleMessage.
        boolean handled = true;
        switch (message.what) {
            case ID_REMOVE_REQUEST_MANAGER_FRAGMENT_MANAGER:
                FragmentManager key = (FragmentManager) message.obj;
                requestManagerFragments.remove(key);
                break;
            case ID_REMOVE_IMMERSION_FRAGMENT_MANAGER:
                androidx.fragment.app.FragmentManager mark = (androidx.fragment.app.FragmentManager) message.obj;
                fragments.remove(mark);
                break;
            default:
                handled = false;
        }
        return handled;
    }

    /**
     * The JVM initializes Holder on first access to instance, which makes that creation lazy and
     * thread-safe without locking.
     */
    final static class Holder {
        private static final ManagerFragmentCache instance = new ManagerFragmentCache();
    }
}
