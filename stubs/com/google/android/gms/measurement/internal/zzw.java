package com.google.android.gms.measurement.internal;

import android.os.Looper;

/**
 * Stand-in for the thread check of Google Play services measurement (not served): true on the
 * main thread.
 */
public class zzw {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
