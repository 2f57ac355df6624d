package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the screen information of Google Play services measurement (not served).
 */
public class zzif {
    public final String appId;
    public final String origin;
    public final long timestamp;

    public zzif(String appId, String origin, long timestamp) {
        this.appId = appId;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
