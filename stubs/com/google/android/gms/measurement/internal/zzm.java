package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the app metadata of Google Play services measurement (not served).
 */
public class zzm {
    public String appId;
}
