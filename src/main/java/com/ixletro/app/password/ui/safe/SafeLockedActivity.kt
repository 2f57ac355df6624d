/*
 * Lock screen that stays up while the safe is locked. It offers a password or pattern fragment
 * chosen by "safeType" and, when biometric unlock is enabled, also runs a Soter authentication.
 * Every unlock path ends in verifySuccess, which clears the "safeLocked" flag and finishes. The
 * Soter request is started in onReady and onRestart and cancelled in onStop and onDestroy, so it
 * is only active while the screen is visible.
 */
package com.ixletro.app.password.ui.safe

import android.os.Bundle
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ixletro.app.ActivityLauncher
import com.ixletro.app.AppSettings
import com.ixletro.app.AuthCanceller
import com.ixletro.app.Log2
import com.ixletro.app.PatternLockFragment
import com.ixletro.app.SafeLockPasswordFragment
import com.ixletro.app.SoterAuthCallback
import com.ixletro.app.SoterAuthRequest
import com.ixletro.app.SoterManager
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentActivity

class SafeLockedActivity : ParentActivity() {
    private var cancellationSignal: AuthCanceller? = null
    private var lockMode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // An empty Bundle is substituted, so super never receives null.
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_safe)
        RxBus.get().register(this)
    }

    override fun onReady(bundle: Bundle?) {
        super.onReady(bundle ?: Bundle())

        // 0: no lock, 1: password lock, 2: pattern lock
        val lockType = AppSettings.getInt("safeType", 0)
        when (lockType) {
            0 -> {
                // With no lock set, this unlocks at once and finishes without showing a fragment.
                verifySuccess("")
            }
            1 -> {
                showChildFragment(SafeLockPasswordFragment())
            }
            2 -> {
                showChildFragment(PatternLockFragment())
            }
        }

        // This runs after whichever branch was taken; startSoterAuth itself checks the biometric
        // setting.
        startSoterAuth()
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart is not called on first launch, so it only restarts authentication that onStop
        // cancelled.
        startSoterAuth()
    }

    override fun onStop() {
        super.onStop()
        stopSoterAuth()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        stopSoterAuth()
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = [Tag("verify_success")]
    )
    /**
     * Reached from the bus, from the no-lock branch and from biometric onSuccess; data is unused.
     * The main screen is started only when ActivityLauncher.enabled is false.
     */
    fun verifySuccess(data: String) {
        AppSettings.putBoolean("safeLocked", false)
        if (!ActivityLauncher.enabled) {
            ActivityLauncher.startMain(this)
        }
        finish()
    }


    private fun startSoterAuth() {
        if (AppSettings.isBiometricUnlockEnabled()) {
            // A new signal on each start, so stopSoterAuth cancels the latest request.
            cancellationSignal = AuthCanceller()
            SoterManager.setCallback(SoterResultLogger)
            val request = SoterAuthRequest.Builder()
                    .setAuthType()
                    .setContext(baseActivity)
                    .setFlags()
                    .setCancellationSignal(cancellationSignal)
                    .setChallenge("test challenge")
                    .setCallback(object : SoterAuthCallback {
                        override fun onError(error: CharSequence?) {
                            Log2.log("Soter auth---> err $error")
                            // This class has no subscriber for these tags; they are for other
                            // listeners on the bus.
                            RxBus.get().post("FINGERPRINT_DISABLE", "")
                        }

                        override fun onHelp(helpInfo: CharSequence?) {
                            Log2.log("Soter auth---> help $helpInfo")
                        }

                        override fun onSuccess() {
                            verifySuccess("")
                            Log2.log("Soter auth---> success")
                        }

                        override fun onFailed() {
                            RxBus.get().post("FINGERPRINT_ERROR", "")
                            Log2.log("Soter auth---> failed")
                        }

                    })
                    .build()
            // SoterStartLogger receives the start result, while the request callback above handles
            // the outcome.
            SoterManager.authenticate(SoterStartLogger, request)
        }
    }

    private fun stopSoterAuth() {
        // The signal is cancelled unconditionally, and SoterManager only when biometric unlock is
        // enabled.
        cancellationSignal?.cancel()
        if (AppSettings.isBiometricUnlockEnabled()) {
            SoterManager.cancel()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, the task is moved to the background.
        this.moveTaskToBack(true)
    }

    /**
     * Always reports true.
     */
    fun isLockScreen(): Boolean {
        return true
    }
}
