/*
 * An exception carrying a numeric code and a message. Equality and hashing are over both fields,
 * so two instances with the same code and message compare equal. The message lives in a private
 * field and is not handed to the Exception superclass.
 */
package com.ixletro.app

class BackupRecoveryException(msg: String?, code: Int = RECOVERY_ERROR) : Exception() {
    /**
     * 1 when the password is wrong, 99 when the file could not be restored otherwise.
     */
    @JvmField
    val code = code
    private val msg = msg

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is BackupRecoveryException) {
                if (code == other.code && msg == other.msg) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with a multiplier of 31, and a null message adds 0; for example,
        // code 1 with a null message hashes to 31.
        return code * 31 + (msg?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "BackupRecoveryException(code=" + code + ", msg=" + msg + ")"
    }

    companion object {
        /**
         * The code used when the constructor gets none.
         */
        private const val RECOVERY_ERROR = 1
    }
}
