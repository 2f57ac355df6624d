/*
 * Hosts a preference fragment that picks the lock mode kept under "safeType" in AppSettings.
 * Choosing none writes 0 directly. Choosing password or pattern only starts
 * SafeLockModeSettingActivity with "_type" set to 1 or 2 and writes nothing here. Summaries are
 * recomputed after setup, after the none click and on every resume, so the current mode is marked
 * even when it was changed while the other activity was in front.
 */
package com.ixletro.app.password.ui.safe

import android.content.Intent
import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.PreferenceScreen

import com.ixletro.app.AppSettings
import com.ixletro.app.BasePreferenceFragment
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentActivity

class SafeLockModeActivity : ParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_mode_type)
    }

    /**
     * Lists the lock modes. Password and pattern open the setting activity for that mode; none
     * removes the lock.
     */
    open class SettingFragment : BasePreferenceFragment() {
        /**
         * These screens are nullable because findPreference returns null when the XML has no
         * preference with that key, and every use checks for that.
         */
        private var passwordScreen: PreferenceScreen? = null
        private var cache:HashMap<Any,Any>? = null
        private var patternScreen: PreferenceScreen? = null
        private var noneScreen: PreferenceScreen? = null

        final override fun onCreatePreferences(rootKey: String?) {
            // The XML must be added first, because the three lookups below search the hierarchy it
            // creates.
            addPreferences(R.xml.settings_password, rootKey)
            noneScreen = findPreference("SafeTypeNone")
            passwordScreen = findPreference("SafeTypePassword")
            patternScreen = findPreference("SafeTypePattern")
            if (noneScreen != null) {
                noneScreen!!.setOnPreferenceClickListener(object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        // Nothing else opens for this choice, so the mode is stored here and the
                        // summaries are refreshed at once.
                        AppSettings.putInt("safeType", 0)
                        updateSummaries()
                        return true
                    }
                })
            }
            if (passwordScreen != null) {
                passwordScreen!!.setOnPreferenceClickListener(object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        // The 1 passed here matches the stored value for password that
                        // updateSummaries checks.
                        launchSettings(this@SettingFragment, 1)
                        return true
                    }
                })
            }
            if (patternScreen != null) {
                patternScreen!!.setOnPreferenceClickListener(object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        // The 2 passed here matches the stored value for pattern.
                        launchSettings(this@SettingFragment, 2)
                        return true
                    }
                })
            }
            updateSummaries()
        }

        final override fun onResume() {
            super.onResume()
            // This refresh picks up a mode changed while SafeLockModeSettingActivity was open.
            updateSummaries()
        }

        /**
         * All three summaries are cleared first, so only one can carry the marker. For example,
         * safeType 2 leaves none and password empty and marks pattern. Any stored value other than
         * 0, 1 or 2 leaves all three empty.
         */
        private fun updateSummaries() {
            if (noneScreen != null) {
                noneScreen!!.setSummary("")
            }
            if (passwordScreen != null) {
                passwordScreen!!.setSummary("")
            }
            if (patternScreen != null) {
                patternScreen!!.setSummary("")
            }
            // Stored lock mode: 0 = none, 1 = password, 2 = pattern
            when (AppSettings.getInt("safeType", 0)) {
                0 -> if (noneScreen != null) {
                    noneScreen!!.setSummary(getString(R.string.safe_type_current))
                }
                1 -> if (passwordScreen != null) {
                    passwordScreen!!.setSummary(getString(R.string.safe_type_current))
                }
                2 -> if (patternScreen != null) {
                    patternScreen!!.setSummary(getString(R.string.safe_type_current))
                }
            }
        }

        final override fun onDestroyView() {
            super.onDestroyView()
            if (this.cache != null) {
                this.cache!!.clear()
            }
        }

        companion object {

            @JvmStatic
            fun launchSettings(settingFragment: SettingFragment, type: Int) {
                settingFragment.startActivity(
                    Intent(settingFragment.activity!!, SafeLockModeSettingActivity::class.java)
                        .putExtra("_type", type)
                )
            }
        }
    }
}
