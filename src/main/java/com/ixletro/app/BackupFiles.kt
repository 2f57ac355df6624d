/*
 * Builds the backup location inside the public Downloads folder, in a subfolder named after the
 * package and then "backup". Automatic backups are named "password.auto.<date>.db". That prefix is
 * what isBackupFileName matches, so names from createBackupFile are recognised as backups.
 */
package com.ixletro.app

import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BackupFiles {
    fun getBackupDirectory(): String {
            val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()

            val stringBuilder = StringBuilder()

            stringBuilder.append(downloads).append(File.separator)
                .append(AppContext.getInstance().context.getPackageName())
                .append(File.separator)
                .append("backup")
                .append(File.separator)

            // Ends with a separator so that a file name can be appended directly.
            return stringBuilder.toString()
    }

    fun isBackupFile(file: File): Boolean {
        return isBackupFileName(file.name)
    }

    fun isBackupFileName(file: String): Boolean {
        // The prefix may appear anywhere in the name, not only at the start.
        return file.contains("password.auto.")
    }

    fun createBackupFile(): File {
        val isAutoBackupDaily = AppSettings.getBoolean("backupAutoDaily", true)
        // Daily mode, the default, gives one name per day, so a second backup on the same day maps
        // to the same file; otherwise the name includes hours, minutes and seconds.
        val pattern = if (isAutoBackupDaily) {
            "yyyy-MM-dd"
        } else {
            "yyyy-MM-dd_HH_mm_ss"
        }
        val dateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        val currentTimeMillis = System.currentTimeMillis()
        val fileName = "password.auto." + dateFormat.format(Date(currentTimeMillis)) + ".db"

        val path = getBackupDirectory() + fileName

        return File(path)
    }
}
