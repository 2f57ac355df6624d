package com.ixletro.app

import com.ixletro.app.presentation.db.dao.AppDatabase
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Backs the vault database up to a file and puts it back from one. A backup file is "WPBK", a
 * flag byte (0 plain, 1 encrypted), then the database file; encrypted, the database is AES-GCM
 * under a key derived from the password, after its salt and IV, so a wrong password fails.
 */
object BackupManager {
    private const val DATABASE = "w_password.db"
    private val MAGIC = "WPBK".toByteArray(Charsets.US_ASCII)
    private const val ENCRYPTED = 1
    private const val SALT_SIZE = 16
    private const val IV_SIZE = 12
    private const val UNKNOWN_ERROR = 99

    /**
     * Writes the vault to path, encrypted when a password is given. False when it failed.
     */
    fun backup(path: String?, password: String?): Boolean {
        try {
            // Moves what the write-ahead log holds into the database file before it is read.
            AppDatabase.getDatabase().openHelper.writableDatabase
                    .query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
            val data = AppContext.getContext().getDatabasePath(DATABASE).readBytes()
            val out = ByteArrayOutputStream()
            out.write(MAGIC)
            if (password.isNullOrEmpty()) {
                out.write(0)
                out.write(data)
            } else {
                val salt = ByteArray(SALT_SIZE).also { SecureRandom().nextBytes(it) }
                val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
                out.write(ENCRYPTED)
                out.write(salt)
                out.write(iv)
                out.write(cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(data))
            }
            val file = File(path!!)
            file.parentFile?.mkdirs()
            // One write, so the file is never seen half written.
            file.writeBytes(out.toByteArray())
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Replaces the vault with the backup at path. Throws BackupRecoveryException with code 1 when
     * the password does not open the file, 99 when it is no backup or cannot be read.
     */
    fun recover(path: String?, password: String?) {
        val data: ByteArray
        try {
            val bytes = File(path!!).readBytes()
            if (bytes.size <= MAGIC.size || !bytes.copyOf(MAGIC.size).contentEquals(MAGIC)) {
                throw BackupRecoveryException("not a backup file", UNKNOWN_ERROR)
            }
            val start = MAGIC.size + 1
            data = if (bytes[MAGIC.size].toInt() != ENCRYPTED) {
                bytes.copyOfRange(start, bytes.size)
            } else {
                val salt = bytes.copyOfRange(start, start + SALT_SIZE)
                val iv = bytes.copyOfRange(start + SALT_SIZE, start + SALT_SIZE + IV_SIZE)
                val offset = start + SALT_SIZE + IV_SIZE
                try {
                    cipher(Cipher.DECRYPT_MODE, password ?: "", salt, iv).doFinal(bytes, offset, bytes.size - offset)
                } catch (e: GeneralSecurityException) {
                    throw BackupRecoveryException("wrong password")
                }
            }
        } catch (e: BackupRecoveryException) {
            throw e
        } catch (e: Exception) {
            throw BackupRecoveryException(e.message, UNKNOWN_ERROR)
        }
        // The open database is closed, and reopens on its next use, on the file put back here.
        AppDatabase.getDatabase().close()
        val file = AppContext.getContext().getDatabasePath(DATABASE)
        for (suffix in arrayOf("-wal", "-shm", "-journal")) {
            File(file.path + suffix).delete()
        }
        file.writeBytes(data)
    }

    private fun cipher(mode: Int, password: String, salt: ByteArray, iv: ByteArray): Cipher {
        val spec = PBEKeySpec(password.toCharArray(), salt, 10000, 256)
        val key = SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded, "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(mode, key, GCMParameterSpec(128, iv))
        return cipher
    }
}
