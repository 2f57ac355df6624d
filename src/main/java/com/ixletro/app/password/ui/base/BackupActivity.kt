/*
 * Provides a settings screen for backing up password data to a document the user picks, restoring
 * from one, and configuring automatic backups. Clicking Backup or Recovery asks for storage
 * permission and then opens the system document picker. onActivityResult turns the returned Uri
 * into a path, asks for a password through promptPassword when needed, and passes a BackupEditor
 * to the matching view model while a loading dialog is shown. The two status observers report the
 * outcome in a Snackbar and are the only places that dismiss the loading dialog. The auto-backup
 * preferences write to AppSettings, and refreshPreferences re-reads those values on creation and
 * on every resume.
 */
package com.ixletro.app.password.ui.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.google.android.material.snackbar.Snackbar
import com.ixletro.app.AppConfig
import com.ixletro.app.AppSettings
import com.ixletro.app.BackupFiles
import com.ixletro.app.BackupViewModel
import com.ixletro.app.BasePreferenceFragment
import io.reactivex.functions.Consumer
import com.ixletro.app.DeviceUtils
import com.ixletro.app.LoadingDialogHelper
import com.ixletro.app.Md5Util
import io.reactivex.Observable
import androidx.lifecycle.Observer
import com.ixletro.app.PermissionRequester
import rx.functions.Action1
import com.ixletro.app.RestoreViewModel
import com.ixletro.app.UriPathUtils
import androidx.lifecycle.ViewModelProviders
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentActivity
import com.ixletro.app.password.widget.dialog.MessageDialog
import com.ixletro.app.presentation.bean.BackupEditor
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BackupActivity : ParentActivity() {

    /**
     * This method only sets the content view; all backup and restore behaviour is in the nested
     * PreferenceSettingFragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup)
    }

    /**
     * 备份还原
     */
    class PreferenceSettingFragment : BasePreferenceFragment() {

        companion object {
            /**
             * onActivityResult tells the two picker results apart by these codes, so they must
             * stay distinct.
             */
            const val REQUEST_CODE_BACKUP = 10089
            const val REQUEST_CODE_RECOVERY = 10088
        }

        /**
         * Assigned in onCreatePreferences, and onActivityResult later reads them, so they must be
         * set before any picker result arrives.
         */
        private lateinit var backupViewModel: BackupViewModel
        private lateinit var recoveryViewModel: RestoreViewModel

        private var backupScreen: PreferenceScreen? = null
        private var recoveryScreen: PreferenceScreen? = null

        /**
         * These are nullable because findPreference returns null when the XML has no matching key,
         * so every use goes through a safe call.
         */
        private var autoBackupPreference: CheckBoxPreference? = null
        private var autoBackupDailyPreference: CheckBoxPreference? = null
        private var autoBackupSizePreference: ListPreference? = null

        /**
         * Created on the first showLoading call and reused afterwards.
         */
        private var loadingHelper: LoadingDialogHelper? = null

        override fun onCreatePreferences(rootKey: String?) {
            addPreferencesFromResource(R.xml.backup, rootKey)

            backupViewModel = ViewModelProviders.of(this).get(BackupViewModel::class.java)
            // Observing with the fragment as lifecycle owner means results are only delivered
            // while the fragment is active.
            backupViewModel.observeStatus(this, Observer { result ->
                if (result.isSuccess) {
                    Snackbar.make(view!!, getString(R.string.setting_backup_password_success, result.message), Snackbar.LENGTH_LONG)
                            .setAction(R.string.text_confirm, View.OnClickListener {})
                            .apply {
                                // Inside apply, view is the Snackbar's own view, not the
                                // fragment's, so this finds the Snackbar's text and allows up to
                                // five lines, so a long result.message is not cut off.
                                val snackbarTextId = com.ixletro.app.password.R.id.snackbar_text
                                val textView = view.findViewById<TextView>(snackbarTextId)!!
                                textView.maxLines = 5
                            }.show()
                } else {
                    Snackbar.make(view!!, R.string.setting_backup_password_failure, Snackbar.LENGTH_LONG)
                            .setAction(R.string.text_confirm, View.OnClickListener {}).show()
                }
                // Runs on success and on failure, ending the loading dialog started in
                // onActivityResult.
                hideLoading()
            })
            recoveryViewModel = ViewModelProviders.of(this).get(RestoreViewModel::class.java)
            recoveryViewModel.observeStatus(this, Observer { result ->
                if (result.isSuccess) {
                    Snackbar.make(view!!, R.string.setting_backup_recovery_password_success, Snackbar.LENGTH_LONG)
                            .setAction(R.string.text_confirm, View.OnClickListener {}).show()
                } else {
                    // Only the failure text includes result.message; the success text does not.
                    Snackbar.make(view!!, getString(R.string.setting_backup_recovery_password_failure, result.message), Snackbar.LENGTH_LONG)
                            .setAction(R.string.text_confirm, View.OnClickListener {}).show()
                }
                hideLoading()
            })

            backupScreen = findPreference("Backup")
            backupScreen?.setOnPreferenceClickListener {
                // The permission result arrives as a Boolean, and the picker is opened only when
                // it is true.
                PermissionRequester.requestStoragePermission(this)
                        .subscribe(Action1 { aBoolean: Boolean ->
                            if (aBoolean) {
                                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                                // Gives a suggested name of the form password.<yyyy-MM-dd>.db,
                                // using today's date in the default locale.
                                val format = "password." + SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis())) + ".db"
                                // The directory string is joined to the name with no separator, so
                                // the file is inside the directory only if the string ends with
                                // one.
                                val file = File(BackupFiles.getBackupDirectory() + format)
                                // Only the file name is passed, as the suggested title; the picker
                                // decides where the document is actually created.
                                intent.putExtra(Intent.EXTRA_TITLE, file.name)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    // On N and later the file is wrapped in a content URI from
                                    // FileProvider, whose authority packageName + ".fileProvider"
                                    // must match a provider the app declares. Older versions point
                                    // at the public Downloads directory instead.
                                    intent.setDataAndType(FileProvider.getUriForFile(context!!, context!!.packageName + ".fileProvider", file), "*/*")
                                } else intent.setDataAndType(Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), "*/*")
                                intent.addCategory(Intent.CATEGORY_OPENABLE)
                                startActivityForResult(intent, REQUEST_CODE_BACKUP)
                            } else {
                                Toast.makeText(context, R.string.toast_storage_permission, Toast.LENGTH_SHORT).show()
                            }
                        })
                true
            }
            recoveryScreen = findPreference("Recovery")
            recoveryScreen?.setOnPreferenceClickListener {
                // Unlike the backup branch, this subscription also has an error handler, which
                // only prints the stack trace.
                PermissionRequester.requestStoragePermission(this)
                        .subscribe(
                                Action1 { aBoolean: Boolean ->
                                    if (aBoolean) {
                                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                                        val folder = BackupFiles.getBackupDirectory()
                                        // The "temp" file is used only to build the picker's
                                        // starting URI; nothing is written to it here.
                                        val file = File(folder + "temp")
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                            intent.setDataAndType(FileProvider.getUriForFile(context!!, context!!.packageName + ".fileProvider", file), "*/*")
                                        } else {
                                            intent.setDataAndType(Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), "*/*");
                                        }
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        startActivityForResult(intent, REQUEST_CODE_RECOVERY)
                                    } else {
                                        Toast.makeText(context, R.string.toast_storage_permission, Toast.LENGTH_SHORT).show()
                                    }
                                },
                                Action1 { (it as java.lang.Throwable).printStackTrace() })
                true
            }

            autoBackupPreference = findPreference("BackupAuto")
            // toBoolean returns true only for the text "true", ignoring case, so any other value
            // counts as unchecked.
            autoBackupPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any ->
                val isChecked = newValue.toString().toBoolean()

                // Saves the choice, then sets the enabled state of the daily and size options from
                // AppSettings.isAutoBackupEnabled() rather than from isChecked.
                fun onUpdate() {
                    AppSettings.putBoolean("backupAuto", isChecked)
                    autoBackupDailyPreference?.isEnabled = AppSettings.isAutoBackupEnabled()
                    autoBackupSizePreference?.isEnabled = AppSettings.isAutoBackupEnabled()
                }

                // Used when phone-state permission is finally refused; it unchecks the box and
                // saves false.
                fun onReset() {
                    autoBackupPreference?.isChecked = false
                    AppSettings.putBoolean("backupAuto", false)
                    autoBackupDailyPreference?.isEnabled = AppSettings.isAutoBackupEnabled()
                    autoBackupSizePreference?.isEnabled = AppSettings.isAutoBackupEnabled()
                }

                // Builds the automatic backup password as the MD5 of the prefixed device id and
                // stores it as backupAutoPassword. onActivityResult uses that value as the restore
                // password for files that pass isBackupFileName. requestDeviceId is called before
                // getDeviceId.
                fun onAutoRegisterPassword() {
                    DeviceUtils.requestDeviceId(activity)
                    val deviceId = DeviceUtils.getDeviceId()
                    AppSettings.putString("backupAutoPassword", Md5Util.md5(AppConfig.getInstance().prefixKey(deviceId)))
                }

                // Turning the option on needs phone-state permission. If the first request is
                // refused, an explanation dialog appears and the request is repeated with true. A
                // second refusal, or pressing cancel, calls onReset. Turning the option off just
                // saves the value.
                if (isChecked) {
                    PermissionRequester.requestPhoneStatePermission(this, false).subscribe(Action1 { result ->
                        if (result) {
                            onUpdate()
                            onAutoRegisterPassword()
                        } else {
                            // The dialog cannot be cancelled, so the user must choose confirm or
                            // cancel, and each path either enables auto backup or resets it.
                            MessageDialog.Builder(context!!)
                                    .setMessage(R.string.setting_backup_auto_permission)
                                    .setPositiveButton(R.string.button_confirm) { _, _ ->
                                        PermissionRequester.requestPhoneStatePermission(this, true).subscribe(Action1 {
                                            if (it) {
                                                onUpdate()
                                                onAutoRegisterPassword()
                                            } else onReset()
                                        })
                                    }.setNegativeButton(R.string.button_cancel) { _, _ -> onReset() }
                                    .setCancelable(false).show()
                        }
                    })
                } else {
                    onUpdate()
                }
                // Returning true lets the box show checked at once, even though the permission
                // path may uncheck it later through onReset.
                true
            }
            autoBackupDailyPreference = findPreference("BackupAutoDaily")
            autoBackupDailyPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any ->
                val isChecked = newValue.toString().toBoolean()
                AppSettings.putBoolean("backupAutoDaily", isChecked)
                true
            }
            autoBackupSizePreference = findPreference("BackupAutoSize")
            // Saves the chosen size, then shows as summary the entry whose value matches the
            // stored size. For example, a stored 10 finds "10" in entryValues and shows the entry
            // at that index.
            autoBackupSizePreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
                val newSize = newValue.toString().toInt()
                AppSettings.putInt("backupAutoSize", newSize)
                val listPreference = preference as ListPreference
                val entries = listPreference.entries
                val entryValues = listPreference.entryValues
                // The summary is read back from AppSettings, default 10, rather than taken from
                // newSize.
                listPreference.setSummary(entries[entryValues.indexOf(AppSettings.getInt("backupAutoSize",
                        10).toString())])
                true
            }
            // Listeners are attached before this first refresh, which sets the initial checked,
            // enabled and summary states.
            refreshPreferences()
        }

        override fun onResume() {
            super.onResume()
            // Refreshing on resume shows setting changes made while the fragment was in the
            // background.
            refreshPreferences()
        }

        private fun refreshPreferences() {
            // The auto-backup toggle can be used only when the "professional" flag is set; the
            // default is false.
            autoBackupPreference?.isEnabled = AppSettings.getBoolean("professional", false)

            autoBackupPreference?.isChecked = AppSettings.isAutoBackupEnabled()
            // Removes the "/storage/emulated/0" prefix from the displayed directory, so for
            // example "/storage/emulated/0/Backup/" is shown as "/Backup/".
            autoBackupPreference?.summary = getString(R.string.setting_backup_auto_summary, BackupFiles.getBackupDirectory().replace("/storage/emulated/0", ""))
            autoBackupDailyPreference?.isEnabled = AppSettings.isAutoBackupEnabled()
            // Daily backup counts as on unless it has been explicitly saved as false.
            autoBackupDailyPreference?.isChecked = AppSettings.getBoolean("backupAutoDaily", true)
            autoBackupSizePreference?.apply {
                isEnabled = AppSettings.isAutoBackupEnabled()
                value = AppSettings.getInt("backupAutoSize", 10).toString()
                val localSize = AppSettings.getInt("backupAutoSize", 10)
                summary = entries[entryValues.indexOf(localSize.toString())]
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Any result other than RESULT_OK, such as a cancelled picker, is ignored.
            if (Activity.RESULT_OK == resultCode) {
                if (REQUEST_CODE_RECOVERY == requestCode) {
                    // The Uri is resolved to a file path; if that gives null, nothing happens and
                    // no message is shown.
                    val backupFileName = UriPathUtils.getPath(context, data?.data)
                    if (backupFileName != null) {
                        // Files that pass isBackupFileName are restored with the stored auto
                        // password, which is empty if never set. Any other file needs a password
                        // typed in a prompt.
                        if (BackupFiles.isBackupFileName(backupFileName)) {
                            val defaultPassword = AppSettings.getString("backupAutoPassword", "")
                            recoveryViewModel.startRestore(BackupEditor(backupFileName, defaultPassword))
                            showLoading()
                        } else {
                            promptPassword(false).subscribe(Consumer { password: String ->
                                recoveryViewModel.startRestore(BackupEditor(backupFileName, password))
                                showLoading()
                            })
                        }
                    }
                } else if (REQUEST_CODE_BACKUP == requestCode) {
                    val backupFileName = UriPathUtils.getPath(context, data?.data)
                    if (backupFileName != null) {
                        // Backups always ask for a password; pressing skip gives an empty string.
                        promptPassword(true).subscribe(Consumer { password: String ->
                            backupViewModel.startBackup(BackupEditor(backupFileName, password))
                            showLoading()
                        })
                    }
                }
            }
        }

        /**
         * Shows a custom password dialog when subscribed to, and emits exactly one string before
         * completing. The string is the typed text on confirm or "" on skip. Because the dialog
         * cannot be cancelled, one of the two buttons must end it.
         */
        private fun promptPassword(isBackup: Boolean): Observable<String> {
            return Observable.create { emitter ->
                val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_backup_password, null)
                val alertDialog = MessageDialog.Builder(context!!)
                        .setView(contentView)
                        .setCancelable(false).create()
                alertDialog.show()
                // The views are looked up in contentView after show().
                val title = contentView.findViewById<TextView>(R.id.title)!!
                title.setText(if (isBackup) R.string.setting_backup_password_dialog else R.string.setting_backup_password_dialog_recovery)
                val btnConfirm = contentView.findViewById<Button>(R.id.btnConfirm)!!
                btnConfirm.setOnClickListener {
                    alertDialog.dismiss()
                    // The input is read when confirm is clicked, so it holds whatever was typed
                    // last.
                    val input = contentView.findViewById<EditText>(R.id.input)!!
                    emitter.onNext(input.text.toString())
                    emitter.onComplete()
                }
                val btnSkip = contentView.findViewById<Button>(R.id.btnSkip)!!
                btnSkip.setOnClickListener {
                    alertDialog.dismiss()
                    emitter.onNext("")
                    emitter.onComplete()
                }
            }
        }

        private fun showLoading() {
            // Needs the fragment to be attached to an activity; later calls reuse the same helper.
            if (loadingHelper == null) loadingHelper = LoadingDialogHelper(activity!!)
            loadingHelper?.show()
        }

        private fun hideLoading() {
            // Does nothing if showLoading was never called.
            loadingHelper?.dismiss()
        }
    }
}
