package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the component base of Google Play services measurement (not served).
 */
public class zzgr {
    protected final zzga context;

    protected zzgr(zzga context) {
        this.context = context;
    }
}
