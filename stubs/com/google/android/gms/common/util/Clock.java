package com.google.android.gms.common.util;

/**
 * Stand-in for the clock of Google Play services basement (not served).
 */
public interface Clock {
    long currentTimeMillis();
}
