package com.google.android.gms.measurement.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the event parameters of Google Play services measurement (not served).
 */
public class zzam {
    private final Map<String, Object> values = new HashMap<>();

    public static Map<String, Object> getValues(zzam params) {
        return params.values;
    }
}
