package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the event of Google Play services measurement (not served).
 */
public class zzan {
}
