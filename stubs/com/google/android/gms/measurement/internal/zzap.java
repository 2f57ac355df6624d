package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the config flags of Google Play services measurement (not served).
 */
public class zzap {
    public static final zzap SYNC_RESULT_FLAG = new zzap();
}
