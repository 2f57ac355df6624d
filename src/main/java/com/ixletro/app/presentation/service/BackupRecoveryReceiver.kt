/*
 * Turns the service's result broadcasts into calls on a Callback. register builds an anonymous
 * receiver for six action strings, maps each action to a Callback method and registers the
 * receiver through AppHelper. These strings must match the ones BackupRecoveryService sends. Only
 * the latest receiver is stored in the companion, and unregister removes only that one.
 */
package com.ixletro.app.presentation.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.ixletro.app.AppHelper

abstract class BackupRecoveryReceiver : BroadcastReceiver() {

    /**
     * Every method has an empty body, so a caller overrides only the outcomes it needs.
     */
    open class Callback {

        open fun onBackupFinished(success: Boolean) {}
        open fun onRecoveryFinished(success: Boolean) {}
        open fun onPasswordFailure() {}
    }

    companion object {
        private var instance: BackupRecoveryReceiver? = null

        /**
         * A null context makes this a no-op and leaves any stored receiver in place. A null
         * callback still registers a receiver, which then ignores every broadcast.
         */
        fun register(context: Context?, callback: Callback?) {
            if (context == null)
                return

            val intentFilter = IntentFilter()
            intentFilter.addAction("action.backup_success")
            intentFilter.addAction("action.backup_failure")
            intentFilter.addAction("action.recovery_success")
            intentFilter.addAction("action.recovery_failure")
            intentFilter.addAction("action.recovery_progress")
            intentFilter.addAction("action.recovery_failure_password")

            val backupRecoveryReceiver = object : BackupRecoveryReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent == null) return
                    // A broadcast with no action is dropped before the when.
                    val action: String = intent.action ?: return

                    when (action) {
                        "action.backup_success" -> {
                            callback?.onBackupFinished(true)
                        }

                        "action.backup_failure" -> {
                            callback?.onBackupFinished(false)
                        }

                        "action.recovery_success" -> {
                            callback?.onRecoveryFinished(true)
                        }

                        "action.recovery_failure" -> {
                            callback?.onRecoveryFinished(false)
                        }

                        "action.recovery_failure_password" -> {
                            callback?.onPasswordFailure()
                        }

                        "action.recovery_progress" -> {
                            // Progress updates are received but not handled.
                        }
                    }

                }

            }

            // The receiver is stored before it is registered, so unregister can find it
            // afterwards.
            instance = backupRecoveryReceiver
            AppHelper.registerPrivateReceiver(context, instance, intentFilter)
        }

        /**
         * Returns quietly when the context is null or no receiver is registered. The stored
         * reference is cleared, since the backup poll and the service's broadcast may both end
         * one backup.
         */
        fun unregister(context: Context?) {
            if (context == null) return
            val receiver: BackupRecoveryReceiver? = instance
            if (receiver == null) return

            // Clearing the reference first means a second call stops at the null check and does
            // not unregister the same receiver twice.
            instance = null
            context.unregisterReceiver(receiver)
        }
    }
}
