/*
 * Handles screen-off broadcasts. It stores "safeLocked" as true unless the "safeLockScreenOff"
 * setting is off, and that setting defaults to on.
 */
package com.ixletro.app.password.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixletro.app.AppSettings

class CoreReceiver : BroadcastReceiver() {
    companion object {
        /**
         * CoreService sets this in onCreate and clears it in onDestroy.
         */
        var instance: CoreReceiver? = null
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action ?: return) {
            Intent.ACTION_SCREEN_OFF ->
                if (AppSettings.getBoolean("safeLockScreenOff", true)) {
                    AppSettings.putBoolean("safeLocked", true)
                }
        }
    }
}
