/*
 * Seals the framework's two-argument onCreatePreferences, so subclasses implement a version that
 * takes only rootKey. Both loading helpers end in setPreferencesFromResource, which replaces the
 * fragment's preference screen rather than adding to it.
 */
package com.ixletro.app

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat

/**
 * The settings screens' base: a subclass builds its preferences in onCreatePreferences(rootKey).
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {
    final override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        onCreatePreferences(rootKey)
    }

    abstract fun onCreatePreferences(rootKey: String?)

    fun addPreferencesFromResource(preferencesResId: Int, rootKey: String?) {
        setPreferencesFromResource(preferencesResId, rootKey)
    }

    fun addPreferences(preferencesResId: Int, rootKey: String?) {
        addPreferencesFromResource(preferencesResId, rootKey)
    }
}
