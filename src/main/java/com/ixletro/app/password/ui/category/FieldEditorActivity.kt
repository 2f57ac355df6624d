/*
 * Edits a new custom Field and saves it through FieldViewModel. Data starts as Field.custom(), and
 * a type dialog changes its type while the type label is enabled. Any menu selection copies the
 * typed name into the Field and asks the model to save it. The observed save status either closes
 * the screen or shows the failure message.
 */
package com.ixletro.app.password.ui.category

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText

import com.ixletro.app.FieldViewModel
import androidx.lifecycle.Observer
import com.ixletro.app.OptionResult
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentDataActivity
import com.ixletro.app.password.widget.dialog.FieldTypeCheckDialog
import com.ixletro.app.presentation.bean.category.Field

class FieldEditorActivity : ParentDataActivity<Field, FieldViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_field_editor)
    }

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)
        // The type dialog and the save both act on this object, so it must be set before either
        // can run.
        setData(Field.custom())
        findViewById<Button>(R.id.btnType)!!.setOnClickListener(View.OnClickListener {
            val textType = findViewById<TextView>(R.id.textType)!!
            // While the type label is disabled, the button click does nothing.
            if (textType.isEnabled) {
                object : FieldTypeCheckDialog(context) {
                    override fun onTypeConfirmed(dialog: AlertDialog, type: Int, name: String) {
                        // The type is set on data first, and the label is then filled from
                        // data.typeName, so it shows the name Field derives rather than the
                        // dialog's name argument.
                        this@FieldEditorActivity.data?.setType(type)
                        this@FieldEditorActivity.findViewById<TextView>(R.id.textType)!!.setText(this@FieldEditorActivity.data?.typeName)
                        dialog.dismiss()
                    }
                }.selectType(data?.type).show()
            }
        })
        // Success closes the editor, and failure keeps it open with status.message shown.
        model.observeStatus(this, Observer<OptionResult> { status ->
            if (status.isSuccess) {
                finish()
            } else {
                showText(status.message)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The name is read only here, and every selected menu item triggers this save.
        data.setName(findViewById<AppCompatEditText>(R.id.textName)!!.getText().toString())
        model.saveField(data)
        return super.onOptionsItemSelected(item)
    }
}
