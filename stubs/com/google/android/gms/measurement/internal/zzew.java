package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the logger component of Google Play services measurement (not served).
 */
public class zzew {
}
