/*
 * Shows a bottom sheet where the user sets password rules, previews a generated password, copies
 * it or saves it, and every choice is stored through AppSettings. The init block attaches
 * listeners first, then restores saved values into the widgets, then fills the two view arrays,
 * and finally generates the first password. Option listeners store their setting and call
 * generatePassword; the seek bar does so only for user drags. generatePassword reads the widgets
 * into a PasswordOptions builder and writes the password, or an error, into textValue. The
 * category checkboxes also call updateStartCheckboxes, and subclasses receive the saved text
 * through onPasswordGenerated.
 */
package com.ixletro.app.password.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.ixletro.app.AppHelper
import com.ixletro.app.AppSettings
import io.reactivex.functions.Consumer
import com.ixletro.app.NoOpSeekBarListener
import com.ixletro.app.PasswordOptions
import com.ixletro.app.SimpleTextWatcher
import com.ixletro.app.ViewIds
import com.ixletro.app.common.widget.dialog.BottomSheetDialog
import com.ixletro.app.password.R

open class PasswordGeneratorDialog(context: Context) : BottomSheetDialog(context) {

    private var optionViews: Array<View>? = null
    /**
     * The upper and lower start-letter checkboxes, assigned at the end of init.
     */
    private var startCheckboxes: Array<View>? = null

    /**
     * Listeners are attached before saved values are restored. Restoring a value that differs from
     * the layout's initial state fires its listener, which writes the same value back and
     * regenerates.
     */
    init {
        setContentView(R.layout.dialog_password_generator)
        findViewById<ImageView>(ViewIds.Id.btnCopy)!!.setOnClickListener {
            val textValue = findViewById<AppCompatTextView>(ViewIds.Id.textValue)!!
            // textValue is disabled while it shows an error message, so copy does nothing in that
            // state.
            if (textValue.isEnabled) {
                AppHelper.copyToClipboard(textValue) { message ->
                    Toast.makeText(this@PasswordGeneratorDialog.context, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
        findViewById<ImageView>(ViewIds.Id.btnRefresh)!!.setOnClickListener { generatePassword() }
        findViewById<ImageView>(ViewIds.Id.btnClose)!!.setOnClickListener { dismiss() }
        findViewById<ImageView>(ViewIds.Id.btnSave)!!.setOnClickListener {
            dismiss()
            onPasswordGenerated(findViewById<AppCompatTextView>(ViewIds.Id.textValue)!!.text.toString())
        }
        // The password is generated before updateStartCheckboxes runs. If that call then changes a
        // start checkbox, the checkbox's own listener regenerates the password with the new state.
        findViewById<AppCompatCheckBox>(ViewIds.Id.checkUpper)!!.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.putBoolean("passwordGeneratorUpper", isChecked)
            generatePassword()
            updateStartCheckboxes()
        }
        findViewById<AppCompatCheckBox>(ViewIds.Id.checkLower)!!.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.putBoolean("passwordGeneratorLower", isChecked)
            generatePassword()
            updateStartCheckboxes()
        }
        findViewById<AppCompatCheckBox>(ViewIds.Id.checkNumber)!!.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.putBoolean("passwordGeneratorNumber", isChecked)
            generatePassword()
            updateStartCheckboxes()
        }
        findViewById<AppCompatCheckBox>(ViewIds.Id.checkSymbol)!!.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.putBoolean("passwordGeneratorSymbol", isChecked)
            generatePassword()
            updateStartCheckboxes()
        }
        // The two start checkboxes exclude each other. Checking one unchecks the other and stores
        // false for it; that uncheck fires the other listener too, so generatePassword runs twice.
        findViewById<CheckBox>(ViewIds.Id.checkboxUpper)!!.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.putBoolean("passwordGeneratorStartUpper", isChecked)
            if (isChecked) {
                findViewById<CheckBox>(ViewIds.Id.checkboxLower)!!.isChecked = false
                AppSettings.putBoolean("passwordGeneratorStartLower", false)
            }
            generatePassword()
        }
        findViewById<CheckBox>(ViewIds.Id.checkboxLower)!!.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.putBoolean("passwordGeneratorStartLower", isChecked)
            if (isChecked) {
                findViewById<CheckBox>(ViewIds.Id.checkboxUpper)!!.isChecked = false
                AppSettings.putBoolean("passwordGeneratorStartUpper", false)
            }
            generatePassword()
        }
        // Maps to options.unique in generatePassword.
        findViewById<Switch>(ViewIds.Id.switchContainKey)!!.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.putBoolean("passwordGeneratorContainsAll", isChecked)
            generatePassword()
        }
        findViewById<Switch>(ViewIds.Id.switchCustomKey)!!.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.putBoolean("passwordGeneratorCustom", isChecked)
            // Custom keys replace the category choice, so the input is shown and the option views
            // are disabled while the switch is on.
            findViewById<EditText>(ViewIds.Id.inputCustomKey)!!.visibility = if (isChecked) View.VISIBLE
            else View.GONE
            setOptionViewsEnabled(!findViewById<Switch>(ViewIds.Id.switchCustomKey)!!.isChecked)
            generatePassword()
        }
        findViewById<EditText>(ViewIds.Id.inputCustomKey)!!.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke stores the text and regenerates. An empty text makes
                // generatePassword show the no-custom-key error.
                val customKeys = s.toString()
                AppSettings.putString("passwordGeneratorCustomKeys", customKeys)
                generatePassword()
            }
        })
        findViewById<SeekBar>(ViewIds.Id.seekLength)!!.setOnSeekBarChangeListener(object :
            NoOpSeekBarListener() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The progress set programmatically during restore is skipped here, so it does not
                // overwrite the stored length. Progress 0 gives length 5, and progress 11 gives
                // 16.
                if (fromUser) {
                    // The seek bar starts at a length of 5
                    AppSettings.putInt("passwordGeneratorLength", progress + 5)
                    // The label reads back the value just stored, with 16 used only if the read
                    // finds nothing.
                    findViewById<TextView>(ViewIds.Id.textLength)!!.text =
                        this@PasswordGeneratorDialog.context.getString(
                            R.string.dialog_password_generator_length,
                            AppSettings.getInt("passwordGeneratorLength", 16)
                        )
                    generatePassword()
                }
            }
        })
        // Defaults are upper, lower and digits on, symbols off, and start-with-upper on.
        findViewById<AppCompatCheckBox>(ViewIds.Id.checkUpper)!!.isChecked =
            AppSettings.getBoolean("passwordGeneratorUpper", true)
        findViewById<AppCompatCheckBox>(ViewIds.Id.checkLower)!!.isChecked =
            AppSettings.getBoolean("passwordGeneratorLower", true)
        findViewById<AppCompatCheckBox>(ViewIds.Id.checkNumber)!!.isChecked =
            AppSettings.getBoolean("passwordGeneratorNumber", true)
        findViewById<AppCompatCheckBox>(ViewIds.Id.checkSymbol)!!.isChecked =
            AppSettings.getBoolean("passwordGeneratorSymbol", false)
        findViewById<CheckBox>(ViewIds.Id.checkboxUpper)!!.isChecked =
            AppSettings.getBoolean("passwordGeneratorStartUpper", true)
        // Read through AppSettings.isPasswordGeneratorLowerOnly, the same way
        // updateStartCheckboxes reads it.
        findViewById<CheckBox>(ViewIds.Id.checkboxLower)!!.isChecked =
            AppSettings.isPasswordGeneratorLowerOnly()
        findViewById<Switch>(ViewIds.Id.switchContainKey)!!.isChecked =
            AppSettings.getBoolean("passwordGeneratorContainsAll", false)
        findViewById<Switch>(ViewIds.Id.switchCustomKey)!!.isChecked =
            AppSettings.getBoolean("passwordGeneratorCustom", false)
        findViewById<EditText>(ViewIds.Id.inputCustomKey)!!.visibility =
            if (findViewById<Switch>(ViewIds.Id.switchCustomKey)!!.isChecked) View.VISIBLE
            else View.GONE
        // setText fires the TextWatcher added above, which stores the same text and regenerates.
        // setSelection then moves the cursor to the end of the text.
        findViewById<EditText>(ViewIds.Id.inputCustomKey)!!
            .setText(AppSettings.getString("passwordGeneratorCustomKeys", ""))
        findViewById<EditText>(ViewIds.Id.inputCustomKey)!!
            .setSelection(findViewById<EditText>(ViewIds.Id.inputCustomKey)!!.text.length)
        // Inverse of the listener's progress + 5. A stored 16 gives progress 11, and a stored
        // value below 5 is clamped to 0. The label below still shows the stored number.
        findViewById<SeekBar>(ViewIds.Id.seekLength)!!.progress =
            (AppSettings.getInt("passwordGeneratorLength", 16) - 5).coerceAtLeast(0)
        findViewById<TextView>(ViewIds.Id.textLength)!!.text = this.context.getString(
            R.string.dialog_password_generator_length,
            AppSettings.getInt("passwordGeneratorLength", 16)
        )
        optionViews = arrayOf(
            findViewById<AppCompatCheckBox>(ViewIds.Id.checkUpper)!!,
            findViewById<AppCompatCheckBox>(ViewIds.Id.checkLower)!!,
            findViewById<AppCompatCheckBox>(ViewIds.Id.checkNumber)!!,
            findViewById<AppCompatCheckBox>(ViewIds.Id.checkSymbol)!!,
            findViewById<Switch>(ViewIds.Id.switchContainKey)!!
        )
        startCheckboxes = arrayOf(
            findViewById<CheckBox>(ViewIds.Id.checkboxUpper)!!,
            findViewById<CheckBox>(ViewIds.Id.checkboxLower)!!
        )
        // Applied here because optionViews was still null while the custom switch was being
        // restored.
        setOptionViewsEnabled(!findViewById<Switch>(ViewIds.Id.switchCustomKey)!!.isChecked)
        updateStartCheckboxes()
        // Initial password
        generatePassword()
    }

    /**
     * Regenerates on each show, so reopening the same dialog gives a fresh password.
     */
    override fun show() {
        super.show()
        generatePassword()
    }

    private fun setOptionViewsEnabled(enabled: Boolean) {
        optionViews?.forEach { it.isEnabled = enabled }
    }

    /**
     * containAll is true when a letter category is on and at least two categories are on in total.
     * Upper alone gives false, Upper+Number gives true, Number+Symbol gives false, and Upper+Lower
     * gives true. Each start checkbox is shown only if its own letter category is on.
     */
    private fun updateStartCheckboxes() {
        val anyUpper = findViewById<AppCompatCheckBox>(ViewIds.Id.checkUpper)!!.isChecked
        val anyLower = findViewById<AppCompatCheckBox>(ViewIds.Id.checkLower)!!.isChecked
        val anyNumber = findViewById<AppCompatCheckBox>(ViewIds.Id.checkNumber)!!.isChecked
        val anySymbol = findViewById<AppCompatCheckBox>(ViewIds.Id.checkSymbol)!!.isChecked
        val containAll =
            ((anyUpper || anyLower) && (anyNumber || anySymbol)) || (anyUpper && anyLower)
        if (!containAll) {
            findViewById<TextView>(ViewIds.Id.text)!!.visibility = View.GONE
            findViewById<CheckBox>(ViewIds.Id.checkboxUpper)!!.visibility = View.GONE
            findViewById<CheckBox>(ViewIds.Id.checkboxLower)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.Id.text)!!.visibility = View.VISIBLE
            val checkBoxUpper = findViewById<CheckBox>(ViewIds.Id.checkboxUpper)!!
            checkBoxUpper.visibility = if (anyUpper) View.VISIBLE else View.GONE
            // A hidden start checkbox is forced unchecked. Its listener then stores false for it,
            // so when it shows again it reads false until the user checks it.
            checkBoxUpper.isChecked =
                if (checkBoxUpper.visibility == View.VISIBLE) AppSettings.getBoolean(
                    "passwordGeneratorStartUpper",
                    true
                ) else false
            val checkBoxLower = findViewById<CheckBox>(ViewIds.Id.checkboxLower)!!
            checkBoxLower.visibility = if (anyLower) View.VISIBLE else View.GONE
            // Same rule as for the upper box: unchecked whenever hidden, otherwise taken from
            // AppSettings.isPasswordGeneratorLowerOnly.
            checkBoxLower.isChecked =
                checkBoxLower.visibility == View.VISIBLE && AppSettings.isPasswordGeneratorLowerOnly()
        }
    }

    @SuppressLint("CheckResult")
    private fun generatePassword() {
        // Custom mode with empty input is checked first. The category check that follows only
        // applies when custom mode is off.
        if (findViewById<Switch>(ViewIds.Id.switchCustomKey)!!.isChecked && findViewById<EditText>(
                ViewIds.Id.inputCustomKey
            )!!.text.isEmpty()
        ) {
            findViewById<AppCompatTextView>(ViewIds.Id.textValue)!!.text =
                context.getString(R.string.dialog_password_generator_error_no_custom_key)
            // Disabling marks textValue as an error, which the copy button tests.
            findViewById<AppCompatTextView>(ViewIds.Id.textValue)!!.isEnabled = false
            return
        }
        // With no category selected and no custom keys the text is disabled and only the error
        // message is shown.
        if (!findViewById<Switch>(ViewIds.Id.switchCustomKey)!!.isChecked && !findViewById<AppCompatCheckBox>(ViewIds.Id.checkUpper)!!.isChecked && !findViewById<AppCompatCheckBox>(
                ViewIds.Id.checkLower
            )!!.isChecked && !findViewById<AppCompatCheckBox>(ViewIds.Id.checkNumber)!!.isChecked && !findViewById<AppCompatCheckBox>(
                ViewIds.Id.checkSymbol
            )!!.isChecked
        ) {
            findViewById<AppCompatTextView>(ViewIds.Id.textValue)!!.text =
                context.getString(R.string.dialog_password_generator_error_no_key)
            findViewById<AppCompatTextView>(ViewIds.Id.textValue)!!.isEnabled = false
            return
        } else {
            // Re-enabled here, after any earlier error, so copy works again. Custom mode with
            // non-empty input also reaches this branch.
            findViewById<AppCompatTextView>(ViewIds.Id.textValue)!!.isEnabled = true
        }
        // The category flags are set from the checkboxes even in custom mode, where those views
        // are disabled but keep their checked state.
        val builder = PasswordOptions.PasswordOptionsBuilder()
        builder.useUpper = findViewById<AppCompatCheckBox>(ViewIds.Id.checkUpper)!!.isChecked
        builder.useLower = findViewById<AppCompatCheckBox>(ViewIds.Id.checkLower)!!.isChecked
        builder.useDigits = findViewById<AppCompatCheckBox>(ViewIds.Id.checkNumber)!!.isChecked
        builder.useSymbols = findViewById<AppCompatCheckBox>(ViewIds.Id.checkSymbol)!!.isChecked
        // Custom keys are passed only in custom mode, otherwise an empty string. The object
        // returned by keys is configured further below.
        val options = builder.keys(
            if (findViewById<Switch>(ViewIds.Id.switchCustomKey)!!.isChecked) findViewById<EditText>(
                ViewIds.Id.inputCustomKey
            )!!.text.toString() else ""
        )
        // The length comes from AppSettings, not from the seek bar, so a stored value below 5 is
        // used as stored.
        options.length = AppSettings.getInt("passwordGeneratorLength", 16)
        // The guarantee flags follow the start checkboxes, which updateStartCheckboxes forces off
        // while they are hidden.
        options.guaranteeUpper = findViewById<CheckBox>(ViewIds.Id.checkboxUpper)!!.isChecked
        options.guaranteeLower = findViewById<CheckBox>(ViewIds.Id.checkboxLower)!!.isChecked
        // The contain-all switch sets the unique flag.
        options.unique = findViewById<Switch>(ViewIds.Id.switchContainKey)!!.isChecked
        // The new password is shown in textValue; the save button hands it to onPasswordGenerated.
        options.build()
            .subscribe(Consumer<String> { password ->
                findViewById<AppCompatTextView>(ViewIds.Id.textValue)!!.text = password
            }, Consumer<Throwable> { error ->
                findViewById<AppCompatTextView>(ViewIds.Id.textValue)!!.text = error.message
            })
    }

    /**
     * Called by the save button after dismiss, with the current text of textValue. The default
     * does nothing, so a subclass overrides it to receive the password.
     */
    open fun onPasswordGenerated(password: String) {}

    companion object {
    }
}
