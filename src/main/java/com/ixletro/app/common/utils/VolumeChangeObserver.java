/*
 * Keeps the Context it is given and a registration flag that starts false.
 */
package com.ixletro.app.common.utils;

import android.content.Context;

public class VolumeChangeObserver {
    private Context context;
    private boolean isRegistered = false;

    public VolumeChangeObserver(Context context) {
        this.context = context;
    }

}
