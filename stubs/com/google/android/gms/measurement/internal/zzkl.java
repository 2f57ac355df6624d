package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the user attribute of Google Play services measurement (not served).
 */
public class zzkl {
    public Object value;

    public Object getValue() {
        return value;
    }
}
