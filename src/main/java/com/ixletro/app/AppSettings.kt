/*
 * A typed settings facade over a database-backed key-value store. Each setting name is first
 * prefixed through AppConfig and then MD5-hashed, and that hash is the row key. String values also
 * pass through AppConfig's getEncryptedKey when written and decodeKey when read. The store is
 * created on first access and reused after that. The derived checks combine several flags:
 * biometric unlock and auto backup both also require "professional" to be true.
 */
package com.ixletro.app

import com.ixletro.app.presentation.db.dao.ConfigDatabase

object AppSettings {
    /**
     * Stays null until the first read or write goes through obtainStore.
     */
    private var cachedStore: DatabasePreferences? = null

    private val encryptEnabled: Boolean = true

    /**
     * Both keys default to true, so with neither key stored this returns false; it is true only
     * when upper is explicitly stored as false.
     */
    fun isPasswordGeneratorLowerOnly(): Boolean {
            return getBoolean("passwordGeneratorStartLower", true)
                    && !getBoolean("passwordGeneratorStartUpper", true)
    }

    /**
     * The lock flag alone is not enough, because safeType must also be positive. With nothing
     * stored (locked defaults to true, type to 0), this returns false.
     */
    fun isSafeLocked(): Boolean {
            return getBoolean("safeLocked", true) && getInt("safeType", 0) > 0
    }

    fun isBiometricUnlockEnabled(): Boolean {
            return getBoolean("safeBiometricFingerprint", false) && getBoolean("professional", false)
    }

    fun hasSafeType(): Boolean {
            return getInt("safeType", 0) > 0
    }

    fun isAutoBackupEnabled(): Boolean {
            return getBoolean("backupAuto", false)
                    && getBoolean("professional", false)
    }

    private fun hashKey(key: String): String {
        return Md5Util.md5(AppConfig.getInstance().prefixKey(key))
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return obtainStore().getBoolean(hashKey(key), defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        obtainStore().putBoolean(hashKey(key), value)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return obtainStore().getInt(hashKey(key), defaultValue)
    }

    fun putInt(key: String, value: Int) {
        obtainStore().putInt(hashKey(key), value)
    }

    fun getString(key: String, defaultValue: String): String {
        val hashedKey = hashKey(key)
        // Reads with an empty default rather than defaultValue, so the caller's fallback is
        // applied only after the decode step.
        var value = obtainStore().getString(hashedKey, "")

        if (value == null) {
            value = ""
        }

        if (encryptEnabled) {
            value = AppConfig.getInstance().decodeKey(value)
        }

        return CommonUtils.firstNonEmpty(value, defaultValue)!!
    }

    fun putString(key: String, value: String) {
        var value = value

        val hashedKey = hashKey(key)

        // getString applies decodeKey to whatever is stored here, so these two steps have to
        // change together.
        if (encryptEnabled) {
            value = AppConfig.getInstance().getEncryptedKey(value)
        }

        obtainStore().putString(hashedKey, value)
    }

    private fun obtainStore(): DatabasePreferences {
        if (cachedStore == null) {
            val keyValueDao = ConfigDatabase.getConfig()

            cachedStore = DatabasePreferences(keyValueDao)
        }

        return cachedStore!!
    }
}
