/*
 * Runs once per process start to set up app-wide helpers, and in the main process also sets up
 * Soter, tracks whether any activity is visible and stores "safeLocked" as true.
 * RunningStateTracker counts started activities and posts "application_running_state_changed" on
 * RxBus: "0" when the count reaches zero and "1" on the next start. When the app goes to the
 * background and a safe type is set, the tracker sends "request_lock" to CoreService, which
 * decides when the lock happens.
 */
package com.ixletro.app.password

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.hwangjr.rxbus.RxBus
import com.ixletro.app.AppConfig
import com.ixletro.app.AppContext
import com.ixletro.app.AppSettings
import com.ixletro.app.DeviceUtils
import com.ixletro.app.Log2
import com.ixletro.app.SoterCallback
import com.ixletro.app.SoterManager
import com.ixletro.app.SoterParams
import com.ixletro.app.SoterResult
import com.ixletro.app.password.service.CoreService

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // These two calls come before the main-process check, so every process of the app gets
        // them.
        AppContext.init(this)
        AppConfig.init(this)
        // Soter, the lifecycle tracker and the initial lock flag are set up only in the main
        // process.
        if (DeviceUtils.isMainProcess(this)) {
            SoterManager.init(this, SoterResultCallback, SoterParams.Builder().setPurpose(0).build())
            registerActivityLifecycleCallbacks(RunningStateTracker(this))
            // Every fresh start of the main process stores "safeLocked" as true, before any
            // activity runs.
            AppSettings.putBoolean("safeLocked", true)
        }
        Thread(NoOpTask).start()
    }

    private object SoterResultCallback : SoterCallback<SoterResult<Void>> {
        override fun onResult(result: SoterResult<Void>) {
            // The Soter init result is only logged here; failure and success are handled the same
            // way.
            Log2.log("Soter--->" + result.message)
        }
    }

    private object NoOpTask : Runnable {
        override fun run() {}
    }

    /**
     * Counts started, not yet stopped activities. When the count drops to zero after a stop that is
     * not part of a configuration change, the app is treated as in the background.
     */
    private class RunningStateTracker(private val application: MyApplication) : Application.ActivityLifecycleCallbacks {
        /**
         * Goes up in onActivityStarted and down in onActivityStopped, so zero means no activity is
         * visible.
         */
        private var activityCount = 0
        /**
         * Lets "1" be posted only on a return from the background, not on every activity start.
         */
        private var inBackground = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // do nothing
        }

        override fun onActivityStarted(activity: Activity) {
            // Example: opening B from A starts B (count 2), then stops A (count 1), and no event
            // is sent. Pressing Home stops B (count 0) and posts "0". Reopening starts B, sees
            // inBackground and posts "1".
            if (inBackground) {
                RxBus.get().post("application_running_state_changed", "1")
            }
            inBackground = false
            activityCount++
        }

        override fun onActivityResumed(activity: Activity) {
            // do nothing
        }

        override fun onActivityPaused(activity: Activity) {
            // do nothing
        }

        override fun onActivityStopped(activity: Activity) {
            activityCount--
            if (activityCount == 0 && !activity.isChangingConfigurations) {
                inBackground = true
                RxBus.get().post("application_running_state_changed", "0")
                if (AppSettings.hasSafeType()) {
                    application.startService(Intent(application, CoreService::class.java)
                            .setAction("request_lock"))
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // do nothing
        }

        override fun onActivityDestroyed(activity: Activity) {
            // do nothing
        }
    }
}
