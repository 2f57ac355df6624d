package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the conditional user property of Google Play services measurement (not served).
 */
public class zzv {
    public zzkl userAttribute;
}
