/*
 * Numeric keypad for unlocking the safe. The ten digit keys append their own labels to the
 * password field, the back key sends a delete keystroke, and confirm checks the text with
 * PasswordValidator. A match calls notifyVerifySuccess, while empty or wrong input goes to
 * onVerifyError, which clears the field and shows an error hint. Between onCreate and onDestroy
 * the fragment also receives RxBus fingerprint events that change the hint and can hide the
 * fingerprint icon.
 */
package com.ixletro.app

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ixletro.app.password.R

class SafeLockPasswordFragment : BasePasswordFragment() {
    companion object {}
    /**
     * Null until onViewCreated fills it, in the order key1 to key9 and then key0.
     */
    private var keyViews: Array<TextView>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers for the FINGERPRINT_ERROR and FINGERPRINT_DISABLE events; paired with the
        // unregister in onDestroy.
        RxBus.get().register(this)

    }

    override
    fun onDestroy() {
        super.onDestroy()

        RxBus.get().unregister(this)

    }



    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_safe_lock_password, container, false)

    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fingerprint icon appears only when biometric unlock is enabled; onFingerprintDisable
        // can hide it later.
        val showId = AppSettings.isBiometricUnlockEnabled()
        requireView().findViewById<ImageView>(R.id.imageFingerprint)!!.apply { visibility = if(showId) View.VISIBLE else View.GONE }

        keyViews = arrayOf(

                requireView().findViewById(R.id.key1)!!,

                requireView().findViewById(R.id.key2)!!,

                requireView().findViewById(R.id.key3)!!,

                requireView().findViewById(R.id.key4)!!,

                requireView().findViewById(R.id.key5)!!,

                requireView().findViewById(R.id.key6)!!,

                requireView().findViewById(R.id.key7)!!,

                requireView().findViewById(R.id.key8)!!,

                requireView().findViewById(R.id.key9)!!,

                requireView().findViewById(R.id.key0)!!

        )

        // Each key appends the text shown on its own button, so the digit typed is whatever label
        // the layout gives that key.
        keyViews?.forEach { view ->

            view.setOnClickListener { _ ->

                requireView().findViewById<EditText>(R.id.inputPassword)!!.append(view.text)

            }

        }

        // While the field has text, the hint becomes a single space and is enabled, so any error
        // message is wiped. For example, after an error, typing "5" clears it. An empty field
        // gives empty, disabled hint text.
        requireView().findViewById<EditText>(R.id.inputPassword)!!.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                requireView().findViewById<TextView>(R.id.textHint)!!.text = (if ((s?.length ?: 0) > 0) " " else "")

                requireView().findViewById<TextView>(R.id.textHint)!!.isEnabled = (s?.length ?: 0) > 0

            }

        })

        requireView().findViewById<ImageView>(R.id.keyConfirm)!!.setOnClickListener { _ ->

            val text: EditText = requireView().findViewById(R.id.inputPassword)!!

            // Empty input never reaches the validator and counts as a failure.
            if (!TextUtils.isEmpty(text.text)) {

                if (PasswordValidator().matches(requireView().findViewById<EditText>(R.id.inputPassword)!!.text)) {

                    notifyVerifySuccess()

                    // Returning here skips onVerifyError; every other path ends in it.
                    return@setOnClickListener

                }

            }

            onVerifyError()

        }

        // A simulated DEL key-down removes one character, the same way the keyboard's delete key
        // does.
        requireView().findViewById<ImageView>(R.id.keyBack)!!.setOnClickListener { _ ->

            requireView().findViewById<EditText>(R.id.inputPassword)!!.onKeyDown(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.KEYCODE_DEL, KeyEvent.ACTION_DOWN))

        }

    }

    override
    fun onVerifyError() {
        super.onVerifyError()
        // Clearing the field fires the text watcher first, which empties the hint; showHint then
        // writes the error, so the error stays visible.
        requireView().findViewById<EditText>(R.id.inputPassword)!!.setText("")
        showHint(R.string.safe_password_error)

    }
    /**
     * Sets the string resource and disables the view, the same state the watcher leaves for an
     * empty field.
     */
    private fun showHint(hint:Int){
        requireView().findViewById<TextView>(R.id.textHint)!!.setText(hint)
        requireView().findViewById<TextView>(R.id.textHint)!!.isEnabled = false
    }

    /**
     * Delivered on the main thread so it can touch views; the string payload is not used.
     */
    @Subscribe(tags = [Tag("FINGERPRINT_ERROR")], thread = EventThread.MAIN_THREAD)
    fun onFingerprintError(data: String){
        showHint(R.string.safe_lock_fingerprint_error)
    }


    @Subscribe(tags = [Tag("FINGERPRINT_DISABLE")], thread = EventThread.MAIN_THREAD)
    fun onFingerprintDisable(data: String){
        showHint(R.string.safe_lock_fingerprint_disabled)
        var view = this.requireView().findViewById<ImageView>(R.id.imageFingerprint)!!
        view.visibility = View.GONE
    }
    override
    fun onDestroyView() {
        super.onDestroyView()
    }


}
