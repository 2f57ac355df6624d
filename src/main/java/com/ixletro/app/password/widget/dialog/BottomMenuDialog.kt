/*
 * Bottom sheet menu whose items are found by view id and set up through chainable calls. Each item
 * listener closes the sheet after it runs, and the cancel button is wired on every show.
 */
package com.ixletro.app.password.widget.dialog

import android.content.Context
import android.view.View
import com.ixletro.app.common.widget.dialog.BottomSheetDialog
import com.ixletro.app.password.R

class BottomMenuDialog(context: Context) : BottomSheetDialog(context) {
    fun setViewVisibility(id: Int, visibility: Int): BottomMenuDialog {
        findViewById<View>(id)?.visibility = visibility
        return this
    }

    fun setViewClickListener(id: Int, listener: View.OnClickListener): BottomMenuDialog {
        // Runs the caller's listener first, then dismisses; an id with no matching view is ignored
        // by the safe call.
        findViewById<View>(id)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onClick(v)
                dismiss()
            }
        })
        return this
    }

    override fun show() {
        super.show()
        findViewById<View>(R.id.btnCancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }
}
