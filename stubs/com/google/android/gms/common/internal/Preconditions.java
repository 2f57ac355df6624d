package com.google.android.gms.common.internal;

import android.text.TextUtils;

/**
 * Stand-in for the argument checks of Google Play services basement (not served), under the
 * names its callers use.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /** Checks that a string is not empty. */
    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    /** Checks an argument condition. */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
