/*
 * Opens the named SharedPreferences file in private mode and exposes it as a public field that
 * BasePrefs subclasses read directly.
 */
package com.ixletro.app;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

    public SharedPreferences preferences;

    public PrefsStore(Context context, String file) {
        preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
