package com.google.android.gms.measurement.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the scheduler component of Google Play services measurement (not served): runs
 * posted work on a worker thread's looper.
 */
public class zzft {
    private Handler handler;

    public synchronized void post(Runnable runnable) {
        if (handler == null) {
            android.os.HandlerThread thread = new android.os.HandlerThread("measurement");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }
}
