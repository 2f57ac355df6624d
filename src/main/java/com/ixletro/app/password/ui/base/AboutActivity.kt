/*
 * Shows the app version and wires up three buttons. Rate opens the app's store page through a
 * market link, or through an https store link if that fails. Share sends the app name and store
 * link as plain text through a chooser. Feedback opens a mail composer, and if that fails it shows
 * a dialog that offers to copy the address to the clipboard. All views are looked up in onReady,
 * after onCreate has set the layout.
 */
package com.ixletro.app.password.ui.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixletro.app.DeviceUtils
import com.ixletro.app.Log2
import com.ixletro.app.ViewIds.Ids
import com.ixletro.app.common.widget.dialog.MessageDialog
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentActivity

class AboutActivity : ParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
    }

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        // Each !! lookup throws if the layout lacks that id.
        findViewById<TextView>(Ids.textVersion)!!.text = DeviceUtils.getVersionName()

        findViewById<RelativeLayout>(Ids.btnRate)!!.setOnClickListener {
            // Copies the activity's packageName into a local so that both store URIs use the same
            // id.
            val packageName = packageName
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=$packageName")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Restricting the intent to one package makes resolveActivity return null when
                // that app is absent, which selects the web branch.
                intent.setPackage("com.android.vending")
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else { // 没有安装Google Play市场客户端
                    val gpIntent = Intent(Intent.ACTION_VIEW)
                    gpIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    if (gpIntent.resolveActivity(packageManager) != null) {
                        startActivity(gpIntent)
                    } else {
                        startActivity(gpIntent)
                        //没有安装google Play相应的app, 也没有安装浏览器,
                        Log2.log("do nothing~")
                    }
                }

            } catch (ex: android.content.ActivityNotFoundException) {
                ex.printStackTrace()
            }
        }

        findViewById<RelativeLayout>(Ids.btnShare)!!.setOnClickListener {
            // The share text is the app name, then a newline, then the store page URL for this
            // package.
            val content = getString(R.string.app_name_) + "\nhttps://play.google.com/store/apps/details?id=" + packageName
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, content)
            startActivity(Intent.createChooser(intent, getString(R.string.user_share)))
        }

        findViewById<RelativeLayout>(Ids.btnEmail)!!.setOnClickListener {
            try {
                // ACTION_SENDTO with a mailto URI targets mail apps only, and any exception here,
                // such as no app to handle it, falls back to the copy dialog.
                startActivity(Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:feedback@mail.example")))
            } catch (e: Exception) {
                MessageDialog.Builder(context!!)
                        .setTitle(R.string.dialog_email_title)
                        .setMessage("feedback@mail.example")
                        .setPositiveButton(R.string.dialog_email_copy) { dialogInterface, _ ->
                            copyToClipboard("feedback@mail.example")
                            // Dismisses the dialog after the copy so the confirmation message is
                            // seen on its own.
                            dialogInterface.dismiss()
                        }
                        .setNegativeButton(R.string.text_cancel, null)
                        .show()
            }
        }
    }

    /**
     * Puts the content on the clipboard as plain text, replacing the current primary clip, then
     * shows a confirmation message.
     */
    private inline fun copyToClipboard(content: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("text", content))
        showText(context.getString(R.string.dialog_email_copy_success))
    }

    /**
     * Returns true to the base class's immersive check for this screen.
     */
    override fun isImmersiveEnabled(): Boolean {
        return true
    }

}
