/*
 * Wraps an AlertDialog that shows the registered field types as a single-choice list and reports
 * the id and name of the confirmed type. selectType sets the starting index, and show builds a
 * fresh dialog on each call. Taps update selected until confirm passes the chosen entry to
 * onTypeConfirmed.
 */
package com.ixletro.app.password.widget.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.ixletro.app.FieldRegistry
import com.ixletro.app.password.R

open class FieldTypeCheckDialog(private val context: Context) : DialogInterface {
    /**
     * A type not found in the list also falls back to index 0, because indexOf returns -1, which
     * is coerced up.
     */
    fun selectType(type: Int?): FieldTypeCheckDialog {
        // A null or unset (0) type selects the first registered type. Call before show, since the
        // list is built with the current index.
        selected = types.indexOf(type ?: types[0]).coerceAtLeast(0)
        return this
    }

    fun show() {
        dialog = MessageDialog.Builder(context)
            .setTitle(R.string.field_type_select)
            .setSingleChoiceItems(names, selected,
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        // Kept across shows, so a tap followed by cancel preselects that item the
                        // next time.
                        selected = which
                    }
                }
            )
            .setPositiveButton(R.string.dialog_confirm,
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        // selected indexes both registry arrays, which are read as parallel lists
                        // of ids and names.
                        onTypeConfirmed(dialog!!, types[selected], names[selected])
                        dismiss()
                    }
                }
            )
            .setNegativeButton(R.string.dialog_cancel, null)
            .create()
        dialog?.show()
    }

    private var selected = 0
    private var dialog: AlertDialog? = null

    private val types: IntArray = FieldRegistry.getFieldIds()
    private val names: Array<String> = FieldRegistry.getFieldTypeNames()

    override fun cancel() {
        dialog?.cancel()
    }

    override fun dismiss() {
        dialog?.dismiss()
    }

    open fun onTypeConfirmed(dialog: AlertDialog, type: Int, name: String) {}
}
