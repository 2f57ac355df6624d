/*
 * Declares getters and putters for booleans, ints, strings and string sets by key, and each getter
 * takes a fallback value. The string and string-set ones allow null both as the fallback and as
 * the stored value.
 */
package com.ixletro.app

/**
 * Typed key-value settings, as DatabasePreferences keeps them.
 */
abstract class Preferences {
    abstract fun getBoolean(key: String, defaultValue: Boolean): Boolean

    abstract fun getInt(key: String, defaultValue: Int): Int

    abstract fun getString(key: String, defaultValue: String?): String?

    abstract fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>?

    abstract fun putBoolean(key: String, value: Boolean)

    abstract fun putInt(key: String, value: Int)

    abstract fun putString(key: String, value: String?)

    abstract fun putStringSet(key: String, values: Set<String>?)
}
