/*
 * Checks whether the first argument's text equals the stored safePassword setting.
 */
package com.ixletro.app

internal class PasswordValidator : VerifierBase() {
    fun matches(vararg objects: Any): Boolean {
        return AppSettings.getString("safePassword", "") == objects[0].toString()
    }
}
