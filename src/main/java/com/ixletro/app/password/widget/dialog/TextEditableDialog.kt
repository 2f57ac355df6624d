/*
 * Message dialog with an inflated text input. Its confirm button passes the typed text to
 * onTextConfirmed, and dismissing it hides the keyboard. Builder collects a title, message, hint,
 * input type, toggle flag and text callback. BuilderDialog forwards confirmed text to that
 * callback, and ToggleListener switches the input's password visibility from a button's selected
 * state.
 */
package com.ixletro.app.password.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import com.ixletro.app.AppHelper
import com.ixletro.app.DeviceUtils
import com.ixletro.app.ViewIds
import com.ixletro.app.password.R

open class TextEditableDialog(context: Context) : MessageDialog(context) {
    /**
     * The inflated layout, exposed so that ToggleListener can reach the input field.
     */
    val view: View

    init {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_editable, null)
        setView(view)
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(R.string.dialog_confirm),
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    // The text is read from the dialog's views at click time, so it is whatever
                    // the field holds on confirm.
                    onTextConfirmed(this@TextEditableDialog, this@TextEditableDialog.findViewById<EditText>(ViewIds.Ids.input)!!.getText())
                    dismiss()
                }
            })
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(R.string.dialog_cancel),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dismiss()
                }
            })
        // This runs on every dismissal path, confirm, cancel or otherwise, so the keyboard does
        // not outlive the dialog.
        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                DeviceUtils.hideKeyboard(this@TextEditableDialog.findViewById<EditText>(ViewIds.Ids.input))
            }
        })
    }

    open fun onTextConfirmed(dialog: TextEditableDialog, text: CharSequence) {}

    class Builder(var context: Context) {
        var title: CharSequence? = null
        var message: CharSequence? = null
        var hintRes: Int? = null
        var hint: CharSequence? = null
        var inputType: Int? = null
        var toggleable: Boolean = false

        var textCallback: ((CharSequence) -> Unit)? = null
        
        fun setFieldNameHint(): Builder {
            // Sets the title from the field_name_hint string.
            title = context.getString(R.string.field_name_hint)
            return this
        }

        fun setMessage(@StringRes res: Int): Builder {
            this.message = context.getString(res)
            return this
        }

        /**
         * JvmName avoids a JVM signature clash with the setTitle(CharSequence?) setter that Kotlin
         * generates for the title property; the Int-taking setters differ in parameter type from
         * their Int? or CharSequence? property setters, so they need no rename.
         */
        @JvmName("withTitle")
        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        @JvmName("withMessage")
        fun setMessage(message: CharSequence?): Builder {
            this.message = message
            return this
        }

        @JvmName("withHint")
        fun setHint(hint: CharSequence?): Builder {
            this.hint = hint
            return this
        }

        fun setHintRes(@StringRes hintRes: Int): Builder {
            this.hintRes = hintRes
            return this
        }

        fun setInputType(inputType: Int): Builder {
            this.inputType = inputType
            return this
        }

        /**
         * toggleable is a non-null Boolean, so its generated setter has the same JVM signature,
         * and this function needs a rename too.
         */
        @JvmName("withToggleable")
        fun setToggleable(toggleable: Boolean): Builder {
            this.toggleable = toggleable
            return this
        }

        class BuilderDialog(
            private val builder: TextEditableDialog.Builder,
            context: Context
        ) : TextEditableDialog(context) {
            override fun onTextConfirmed(dialog: TextEditableDialog, text: CharSequence) {
                // The callback is optional; without one, the text is dropped.
                builder.textCallback?.invoke(text)
                dismiss()
            }
        }

        class ToggleListener(private val dialog: BuilderDialog)
            : View.OnClickListener {

            override fun onClick(button: View) {
                // The button's selected state holds the toggle, so each click flips the
                // visibility.
                button.setSelected(!button.isSelected())
                val textView = dialog.view.findViewById<TextView>(R.id.input)!!
                AppHelper.setPasswordVisible(textView, button.isSelected())
            }
        }
    }
}
