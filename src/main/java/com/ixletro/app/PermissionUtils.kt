/*
 * Checks whether the app may draw over other apps and, if not, lets a caller send the user to
 * grant it.
 */
package com.ixletro.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

object PermissionUtils {
    /**
     * Overlay windows need no grant below Android M.
     */
    fun canDrawOverlays(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    fun requestOverlayPermission(activity: Activity) {
        // startActivity returns no result, so the grant has to be checked again with
        // canDrawOverlays.
        activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.packageName)))
    }
}
