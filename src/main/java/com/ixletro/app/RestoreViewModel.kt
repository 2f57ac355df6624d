/*
 * Runs a restore through the data service. On success it posts an empty result; on error it posts
 * a failure carrying the error's message. The subscription is not kept, so the restore cannot be
 * cancelled from here.
 */
package com.ixletro.app

import android.annotation.SuppressLint
import android.app.Application
import com.ixletro.app.presentation.bean.BackupEditor
import io.reactivex.functions.Consumer

class RestoreViewModel(application: Application) : BaseViewModel<String?>(application) {
    @SuppressLint("CheckResult")
    fun startRestore(editor: BackupEditor) {
        val dataService = getDataService()

        dataService.restoreFromFile(editor)
            .subscribe(
                object : Consumer<Any> {
                    override fun accept(it: Any) {
                        postStatus(OptionResult.empty())
                    }
                },
                object : Consumer<Any> {
                    override fun accept(it: Any) {
                        // The error consumer receives the stream's Throwable; its message may be
                        // null and is posted unchanged.
                        val error = it as Throwable

                        postStatus(OptionResult.failure(error.message))
                    }
                }
            )
    }
}
