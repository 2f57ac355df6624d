/*
 * Shows the app's settings screen and keeps it in step with values stored in AppSettings. Each
 * preference's change listener saves the new value under its own AppSettings key and returns true,
 * so the widget keeps what the user chose. updatePreference reads the stored values back into
 * check states, list values, summaries and enabled flags. It runs once after the listeners are set
 * up and again on every resume. Changing the lock type goes through a verify screen when a lock
 * already exists, and onActivityResult moves on to the lock-mode chooser only when that check
 * succeeds.
 */
package com.ixletro.app.password.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.ixletro.app.ActivityLauncher
import com.ixletro.app.AppSettings
import com.ixletro.app.ArrayUtils
import com.ixletro.app.BasePreferenceFragment
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentActivity
import com.ixletro.app.password.ui.safe.SafeLockModeVerifyActivity

class SettingActivity : ParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
    }

    class PreferenceSettingFragment : BasePreferenceFragment() {

        companion object

        /**
         * These are kept as fields so that updatePreference and the listeners can reach them
         * later. A field stays null if its key is not in the XML, and every use goes through ?. so
         * that case is skipped.
         */
        private var clipboardClearPreference: CheckBoxPreference? = null
        private var clipboardClearDurationPreference: ListPreference? = null
        private var safeTypePreference: PreferenceScreen? = null
        private var safeTouchIdPreference: CheckBoxPreference? = null
        private var lockEnablePreference: CheckBoxPreference? = null
        private var lockWaitPreference: ListPreference? = null
        private var lockScreenPreference: CheckBoxPreference? = null
        private var screenShotPreference: CheckBoxPreference? = null

        override fun onCreatePreferences(rootKey: String?) {
            // The XML must be loaded before the findPreference calls below, or every lookup would
            // find nothing.
            setPreferencesFromResource(R.xml.settings, rootKey)

            clipboardClearPreference = findPreference("ClipboardClear")
            // newValue comes in as a Boolean from the checkbox, so toString().toBoolean() turns
            // true into "true" and back into true before it is stored.
            clipboardClearPreference?.onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { _, newValue ->
                        AppSettings.putBoolean("clipboardClear", newValue.toString().toBoolean())
                        true
                    }

            clipboardClearDurationPreference = findPreference("ClipboardClearDuration")
            clipboardClearDurationPreference?.onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { preference, newValue ->
                        AppSettings.putInt("clipboardClearDuration", newValue.toString().toInt())

                        // The summary is built from the value just stored: it finds that value's
                        // position in entryValues and shows the label at the same position in
                        // entries. For example, if entryValues are ["1","5"] and the user picks
                        // "5", the position is 1 and entries[1] becomes the summary.
                        val entries = (preference as ListPreference).entries
                        val values = (preference).entryValues
                        preference.setSummary(entries[ArrayUtils.indexOf(values,
                                AppSettings.getInt("clipboardClearDuration", 1).toString())])
                        true
                    }

            safeTypePreference = findPreference("SafeType")
            safeTypePreference?.onPreferenceClickListener =
                    Preference.OnPreferenceClickListener {
                        // Without a lock set, go straight to choosing one; otherwise verify first
                        if (AppSettings.getInt("safeType", 0) == 0) {
                            ActivityLauncher.startSafeLockMode(context!!)
                        } else {
                            // Request code 10086 is matched in onActivityResult, which opens the
                            // lock-mode chooser only after a successful verify.
                            startActivityForResult(Intent(context!!,
                                    SafeLockModeVerifyActivity::class.java), 10086)
                        }
                        true
                    }

            safeTouchIdPreference = findPreference("SafeTouchId")
            // This writes to "safeBiometricFingerprint", but updatePreference reads the check
            // state from isBiometricUnlockEnabled instead of from that key.
            safeTouchIdPreference?.onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { _, newValue ->
                        AppSettings.putBoolean("safeBiometricFingerprint",
                                newValue.toString().toBoolean())
                        true
                    }

            lockEnablePreference = findPreference("LockEnable")
            lockEnablePreference?.onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { _, newValue ->
                        AppSettings.putBoolean("safeLockAuto", newValue.toString().toBoolean())
                        // The wait list is enabled or disabled by reading back the flag just
                        // saved. lockWaitPreference is assigned a few lines below, which is fine
                        // because this listener only runs later, when the user changes the value.
                        lockWaitPreference?.isEnabled =
                                AppSettings.getBoolean("safeLockAuto", true)
                        true
                    }

            lockWaitPreference = findPreference("LockWait")
            lockWaitPreference?.onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { preference, newValue ->
                        AppSettings.putInt("safeLockAutoDuration", newValue.toString().toInt())
                        val entries = (preference as ListPreference).entries
                        val values = (preference).entryValues
                        // This works like the clipboard duration summary, but uses 0 as the
                        // default stored value.
                        preference.setSummary(entries[ArrayUtils.indexOf(values,
                                AppSettings.getInt("safeLockAutoDuration", 0).toString())])
                        true
                    }

            lockScreenPreference = findPreference("LockScreen")
            lockScreenPreference?.onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { _, newValue ->
                        AppSettings.putBoolean("safeLockScreenOff", newValue.toString().toBoolean())
                        true
                    }

            screenShotPreference = findPreference("ScreenShot")
            screenShotPreference?.onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { _, newValue ->
                        AppSettings.putBoolean("safeScreenShot", newValue.toString().toBoolean())
                        true
                    }

            // This first sync fills in values, summaries and enabled states once every listener is
            // in place.
            updatePreference()
        }

        override fun onResume() {
            super.onResume()
            // Syncing again here picks up changes made on other screens, for example a new lock
            // type chosen in the lock-mode chooser.
            updatePreference()
        }

        private fun updatePreference() {
            clipboardClearPreference?.isChecked =
                    AppSettings.getBoolean("clipboardClear", true)
            clipboardClearDurationPreference?.apply {
                // Setting value from code does not fire the change listener, so the summary has to
                // be set here as well.
                value = AppSettings.getInt("clipboardClearDuration", 1).toString()
                val entries = entries
                val values = entryValues
                summary = entries[ArrayUtils.indexOf(values,
                        AppSettings.getInt("clipboardClearDuration", 1).toString())]
            }
            safeTypePreference?.apply {
                val safeTypes = resources.getStringArray(R.array.array_lock_type)
                // The stored safeType is used directly as an index into array_lock_type, so 0
                // shows the first entry. The stored value must stay inside that array's range.
                summary = safeTypes[AppSettings.getInt("safeType", 0)]
            }
            safeTouchIdPreference?.apply {
                // Biometric unlock, auto-lock and screen-off lock can only be changed when a lock
                // type exists and "professional" is true.
                isEnabled = AppSettings.hasSafeType()
                        && AppSettings.getBoolean("professional", false)
                isChecked = AppSettings.isBiometricUnlockEnabled()
            }
            lockEnablePreference?.apply {
                isEnabled = AppSettings.hasSafeType()
                        && AppSettings.getBoolean("professional", false)
                isChecked = AppSettings.getBoolean("safeLockAuto", true)
            }
            lockWaitPreference?.apply {
                // Unlike the rows near it, the wait list depends on the auto-lock flag (default
                // true) rather than on "professional".
                isEnabled = AppSettings.hasSafeType()
                        && AppSettings.getBoolean("safeLockAuto",true)
                value = AppSettings.getInt("safeLockAutoDuration", 0).toString()
                val entries = entries
                val values = entryValues
                summary = entries[ArrayUtils.indexOf(values,
                        AppSettings.getInt("safeLockAutoDuration", 0).toString())]
            }
            lockScreenPreference?.apply {
                isEnabled = AppSettings.hasSafeType()
                        && AppSettings.getBoolean("professional", false)
                isChecked = AppSettings.getBoolean("safeLockScreenOff", true)
            }
            // The screenshot row has no enabled rule, so it can always be changed.
            screenShotPreference?.apply {
                isChecked = AppSettings.getBoolean("safeScreenShot", false)
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // A cancelled or failed verify leaves the lock type as it was.
            if (Activity.RESULT_OK == resultCode) {
                when (requestCode) {
                    10086 -> ActivityLauncher.startSafeLockMode(context!!)
                }
            }
        }
    }
}
