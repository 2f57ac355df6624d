/*
 * Shows a pattern lock screen and checks each finished pattern against the stored one through
 * PatternEncoder and PatternVerifier. A match posts the verify-success event on RxBus. A mismatch
 * shows an error hint and switches the lock view into its error mode. While the fragment exists,
 * it also receives fingerprint error and disable events from RxBus and answers them with hints.
 */
package com.ixletro.app

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.rxpatternlockview.RxPatternLockView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ixletro.app.password.R

class PatternLockFragment : BasePasswordFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the two @Subscribe handlers below
        // attached for the fragment's lifetime.
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_safe_lock_pattern, container, false)
    }

    /**
     * The pattern subscription is not stored, so the lint check on its ignored result is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fingerprint icon shows only while biometric unlock is enabled; FINGERPRINT_DISABLE
        // hides it again.
        requireView().findViewById<ImageView>(R.id.imageFingerprint)!!.visibility = if (AppSettings.isBiometricUnlockEnabled()) View.VISIBLE else View.GONE
        // Event type 0 resets the hint, event type 2 checks the finished pattern
        RxPatternLockView.patternChanges(requireView().findViewById(R.id.lockView)).subscribe { event -> when (event.eventType) { 0 -> { requireView().findViewById<TextView>(R.id.textHint)!!.text = " "; requireView().findViewById<TextView>(R.id.textHint)!!.isEnabled = true }; 2 -> { val list = event.pattern; if (PatternVerifier().matches(PatternEncoder.encodePattern(list)).not()) { onVerifyError() } else notifyVerifySuccess() }; else -> {} } }
    }

    // View mode 2 shows the pattern in its error state
    override fun onVerifyError() { super.onVerifyError(); showHint(R.string.safe_pattern_error); requireView().findViewById<PatternLockView>(R.id.lockView)!!.setViewMode(2) }
    /**
     * Sets the hint and disables the text view; a new pattern start (event 0) clears and
     * re-enables it.
     */
    private fun showHint(res: Int) { requireView().findViewById<TextView>(R.id.textHint)!!.setText(res); requireView().findViewById<TextView>(R.id.textHint)!!.isEnabled = false }
    @Subscribe(tags = [Tag("FINGERPRINT_ERROR")], thread = EventThread.MAIN_THREAD) fun onFingerprintError(data: String) { showHint(R.string.safe_lock_fingerprint_error) }
    /**
     * Also hides the fingerprint icon once fingerprint unlock is reported disabled.
     */
    @Subscribe(tags = [Tag("FINGERPRINT_DISABLE")], thread = EventThread.MAIN_THREAD) fun onFingerprintDisable(data: String) { showHint(R.string.safe_lock_fingerprint_disabled); requireView().findViewById<ImageView>(R.id.imageFingerprint)!!.visibility = View.GONE }
    companion object { }
}
