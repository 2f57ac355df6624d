/*
 * Runs backup and recovery on the IntentService worker thread, one intent at a time, and reports
 * each outcome as a broadcast limited to this app's package. startBackup puts the path and
 * password into extras under "action_backup". onHandleIntent reads the extras, pauses, then calls
 * BackupManager. A backup reports through its Boolean result; a recovery reports through whether
 * it throws and, if it does, through the exception's code.
 */
package com.ixletro.app.presentation.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.ixletro.app.BackupManager
import com.ixletro.app.BackupRecoveryException

class BackupRecoveryService : IntentService {

    constructor() : super("Backup&Recovery") {}

    companion object {

        /**
         * Only starts the service; the result arrives later, and only as a broadcast.
         */
        fun startBackup(context: Context, path: String, password: String) {
            val intent = Intent(context, BackupRecoveryService::class.java)
            intent.action = "action_backup"
            intent.putExtra("path", path)
            intent.putExtra("password", password)
            context.startService(intent)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // Either extra may be null, and it is passed to BackupManager without a check.
        val path: String? = intent?.getStringExtra("path")
        val password: String? = intent?.getStringExtra("password")

        try {
            // Pauses the worker for about two seconds before the action is read; any exception
            // from the sleep is ignored and handling goes on.
            Thread.sleep(2000)
        } catch (e: Exception) {
        }
        // A null intent or action ends handling with no broadcast, so no Callback method is
        // called.
        val action: String = intent?.action ?: return

        when (action) {
            /**Backup handle**/
            "action_backup" -> {
                val result = BackupManager.backup(path, password)

                if (result)
                    sendBroadcastAction("action.backup_success")
                else
                    sendBroadcastAction("action.backup_failure")

            }
            /**Recovery handle**/
            "action_recovery" -> {
                try {

                    // Success is broadcast only when recover returns without throwing; exceptions
                    // of other types are not caught here.
                    BackupManager.recover(path, password)

                    sendBroadcastAction("action.recovery_success")

                } catch (e: BackupRecoveryException) {
                    // Code 1 is a wrong password; every other code is a failed recovery.
                    when (e.code) {
                        1 -> {
                            sendBroadcastAction("action.recovery_failure_password")
                        }

                        else -> {
                            sendBroadcastAction("action.recovery_failure")
                        }
                    }

                }
            }
        }
    }

    private fun sendBroadcastAction(action: String) {
        // setPackage limits delivery to receivers in this app's own package.
        sendBroadcast(Intent(action).setPackage(packageName))
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
