/*
 * Asks the user to pass the app's current safe lock and reports the outcome to whoever started
 * this activity. The stored "safeType" setting picks a password or a pattern fragment. Each
 * fragment checks the input and, on a match, posts the "verify_success" tag on RxBus. The activity
 * is subscribed to that tag, so it sets RESULT_OK and finishes. On a mismatch, a hint is shown and
 * then hidden again when the countdown fires.
 */
package com.ixletro.app.password.ui.safe

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.andrognito.patternlockview.PatternLockView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ixletro.app.AppSettings
import com.ixletro.app.BaseFragment
import com.ixletro.app.Countdown
import com.ixletro.app.PasswordValidator
import com.ixletro.app.PatternEncoder
import com.ixletro.app.PatternVerifier
import com.ixletro.app.ViewIds
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentActivity
import io.reactivex.functions.Consumer

class SafeLockModeVerifyActivity : ParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // Registration must happen here, before a child fragment can post, because the result
        // reaches this activity only through the bus; onDestroy unregisters to match.
        RxBus.get().register(this)
    }

    override fun onReady(bundle: Bundle?) {
        super.onReady(bundle)
        // 1: password lock, 2: pattern lock
        val lockType = AppSettings.getInt("safeType", 0)
        // Any value other than 1 or 2, including the default 0 when nothing is stored, shows no
        // fragment and leaves the activity open with an empty container.
        when (lockType) {
            1 -> {
                showChildFragment(PasswordVerifyFragment())
            }
            2 -> {
                showChildFragment(PatternVerifyFragment())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = [Tag("verify_success")]
    )
    /**
     * The "1" payload is ignored. Leaving any other way, such as pressing back, keeps Android's
     * default RESULT_CANCELED.
     */
    fun verifySuccess(data: String) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Holds the shared success post and an error hook. Both shown subclasses override
     * findCachedView and clearViewCache with their own maps, so the map here serves only calls
     * made on this class itself.
     */
    open class BaseVerifyFragment : BaseFragment() {
        fun postVerifySuccess() {
            // Every object currently registered for "verify_success" receives this, not only the
            // hosting activity.
            RxBus.get().post("verify_success", "1")
        }

        /**
         * Empty hook; subclasses call super and then show their own hint.
         */
        open fun showVerifyError() {

        }

        private var viewCache: HashMap<Int, View?>? = null
        /**
         * Caches view lookups by id in a lazily created map. A stored null fails the v == null
         * check again, so a miss is retried on the next call. While the fragment has no view, null
         * is returned and nothing is stored.
         */
        open fun findCachedView(resId: Int): View? {
            if (viewCache == null) {
                viewCache = hashMapOf<Int, View?>()
            }
            var v = viewCache!![resId]
            if (v == null && view != null) {
                v = view?.findViewById(resId)
                viewCache!![resId] = v
            }
            return v
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Emptying the cache when the view is destroyed stops a recreated view from getting
            // views of the old hierarchy back.
            this.clearViewCache()
        }

        open fun clearViewCache() {
            viewCache?.clear()
        }
    }

    class PasswordVerifyFragment : BaseVerifyFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_safe_lock_mode_verify_password, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The layout must contain btnNext: a missing id gives null, and the non-null cast
            // throws.
            val btnNext = findCachedView(ViewIds.btnNext) as Button
            btnNext.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val validator = PasswordValidator()
                    // A new validator is made on each click and checks the text currently in the
                    // field; no attempt count is kept, so the user can retry without limit.
                    if (validator.matches((findCachedView(ViewIds.inputPassword) as EditText).text)) {
                        postVerifySuccess()
                    } else {
                        showVerifyError()
                    }
                }

            })
        }

        override fun onDestroyView() {
            super.onDestroyView()
            this.clearViewCache()
        }


        /**
         * This fragment's own lookup map, separate from the base class map.
         */
        private var passwordViewCache: HashMap<Int, View?>? = null
        /**
         * Lookups from this fragment go to passwordViewCache, and the overridden clearViewCache empties
         * the same map.
         */
        override fun findCachedView(resId: Int): View? {
            if (passwordViewCache == null) {
                passwordViewCache = hashMapOf<Int, View?>()
            }
            var v = passwordViewCache!![resId]
            if (v == null && view != null) {
                v = view?.findViewById(resId)
                passwordViewCache!![resId] = v
            }
            return v
        }

        override fun clearViewCache() {
            passwordViewCache?.clear()
        }

        @SuppressLint("CheckResult")
        override fun showVerifyError() {
            super.showVerifyError()
            // Shows the hint and empties the field so the next attempt starts blank.
            val textHint = findCachedView(ViewIds.textHint) as TextView
            textHint.setVisibility(View.VISIBLE)
            val inputPassword = findCachedView(ViewIds.inputPassword) as EditText
            inputPassword.setText("")

            // hide the hint again once the countdown fires
            Countdown.countdown(3).subscribe(object : Consumer<Any?> {
                override fun accept(t: Any?) {
                    try {
                        // After onDestroyView the map is cleared and view is null, so the lookup
                        // yields null and hiding is skipped; the catch logs anything else thrown.
                        val hintView = findCachedView(ViewIds.textHint) as TextView?
                        if (hintView != null) {
                            hintView.setVisibility(View.GONE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
        }

        companion object
    }

    class PatternVerifyFragment : BaseVerifyFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_safe_lock_mode_verify_pattern, container, false)
        }

        @SuppressLint("CheckResult")
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val btnNext = findCachedView(ViewIds.btnNext) as Button
            btnNext.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val validator = PatternVerifier()
                    val lockView = findCachedView(ViewIds.lockView) as PatternLockView
                    // The drawn pattern is turned into a string so PatternVerifier can compare it
                    // with what is stored.
                    val patternStr = PatternEncoder.encodePattern(lockView.getPattern())
                    if (validator.matches(patternStr)) {
                        postVerifySuccess()
                    } else {
                        showVerifyError()
                    }
                }

            })
        }

        private var patternViewCache: HashMap<Int, View?>? = null
        override fun findCachedView(resId: Int): View? {
            if (patternViewCache == null) {
                patternViewCache = hashMapOf<Int, View?>()
            }
            var v = patternViewCache!![resId]
            if (v == null && view != null) {
                v = view?.findViewById(resId)
                patternViewCache!![resId] = v
            }
            return v
        }

        override fun onDestroyView() {
            super.onDestroyView()
            this.clearViewCache()
        }

        override fun clearViewCache() {
            patternViewCache?.clear()
        }

        @SuppressLint("CheckResult")
        override fun showVerifyError() {
            super.showVerifyError()
            // Unlike the password fragment, this does not clear the drawn pattern; only the hint
            // is shown and later hidden.
            val textHint = findCachedView(ViewIds.textHint) as TextView
            textHint.setVisibility(View.VISIBLE)

            // hide the hint again once the countdown fires
            Countdown.countdown(3).subscribe(object : Consumer<Any?> {
                override fun accept(t: Any?) {
                    try {
                        val hintView = findCachedView(ViewIds.textHint) as TextView?
                        if (hintView != null) {
                            hintView.setVisibility(View.GONE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
        }

        companion object
    }

}
