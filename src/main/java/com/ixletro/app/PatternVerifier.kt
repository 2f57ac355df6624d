/*
 * Checks whether the first argument's text equals the stored safePattern setting.
 */
package com.ixletro.app

internal class PatternVerifier : VerifierBase() {
    fun matches(vararg objects: Any): Boolean {
        return AppSettings.getString("safePattern", "") == objects[0].toString()
    }
}
