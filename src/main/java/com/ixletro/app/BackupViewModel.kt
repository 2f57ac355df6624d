/*
 * Runs a backup through the data service and posts the outcome as a status. A successful emission
 * is cast to String and posted as a success. Any error is posted as a failure with an empty
 * message. The Disposable returned by subscribe is not kept.
 */
package com.ixletro.app

import android.annotation.SuppressLint
import android.app.Application
import com.ixletro.app.presentation.bean.BackupEditor
import io.reactivex.functions.Consumer

class BackupViewModel(application: Application) : BaseViewModel<String?>(application) {
    @SuppressLint("CheckResult")
    fun startBackup(editor: BackupEditor) {
        getDataService().backupToFile(editor)
            .subscribe(
                object : Consumer<Any> {
                    override fun accept(it: Any) {
                        // The cast throws if the service emits anything that is not a String.
                        postStatus(OptionResult.success(it as String))
                    }
                },
                object : Consumer<Any> {
                    override fun accept(it: Any) {
                        postStatus(OptionResult.failure(""))
                    }
                }
            )
    }
}
