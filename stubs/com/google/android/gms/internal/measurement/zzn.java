package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the upload callback of Google Play services measurement (not served).
 */
public class zzn {
}
