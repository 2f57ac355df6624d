/*
 * Acts as a one-time entry screen. It asks DataRepository for the category store groups, then
 * opens the locked screen if the safe is locked or the main screen otherwise. It finishes right
 * away so that pressing back never returns here, and it asks for an immersive display.
 */
package com.ixletro.app.password.ui.base

import android.annotation.SuppressLint
import android.os.Bundle
import com.ixletro.app.ActivityLauncher
import com.ixletro.app.AppSettings
import com.ixletro.app.DataRepository
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentActivity

class SplashActivity : ParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_splash)
        DataRepository.getInstance().getCategoryStoreGroups()

        if (AppSettings.isSafeLocked()) {
            ActivityLauncher.startSafeLocked(this)
        } else {
            ActivityLauncher.startMain(this)
        }
        finish()
    }

    @SuppressLint("CheckResult")
    override fun onReady(bundle: Bundle?) {
        super.onReady(bundle ?: Bundle())
    }

    override fun isImmersive(): Boolean {
        return true
    }
}
