/*
 * Shows and hides one full-screen loading dialog for an activity; the dialog is built lazily on
 * first use and then reused. show runs an Rx chain that moves to the main thread, drops the dialog
 * if it is already showing, picks which of two loading views is visible, and then shows it.
 * dismiss moves to the main thread and dismisses it. The helper also keeps the last Toast so the
 * toast actions can cancel it before showing a new one.
 */
package com.ixletro.app

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ixletro.app.password.R
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.internal.operators.OnSubscribeFilter
import rx.internal.operators.OnSubscribeMap

class LoadingDialogHelper(val activity: Activity) {
    companion object LoadingDialogCompanion {}

    @Volatile  private lateinit var dialog: AlertDialog
    private lateinit var loadingView:View
    private lateinit var loadingPage:View
    private lateinit var loadingPost:View
    /**
     * Last toast shown for this activity; ShowToastResource and ShowToastText replace it.
     */
    var toast: Toast?=null
/**
 * Double-checked creation: the outer test skips locking once the dialog exists, and the inner test
 * under the class lock stops a second thread from inflating another layout. The three views use
 * !!, so a layout missing any of those ids throws here.
 */
@Synchronized    private fun getOrCreateDialog():AlertDialog {
        if (!this::dialog.isInitialized) {
            synchronized(AlertDialog::class.java) {
                if (!this::dialog.isInitialized) {
                    var view = View.inflate(activity, R.layout.plus_page_loading, null)
                    loadingView = view.findViewById(R.id.loading_view)!!
                    loadingPage = view.findViewById(R.id.loadingPage)!!
                    loadingPost = view.findViewById(R.id.loadingPost)!!

                    dialog = AlertDialog.Builder(activity, R.style.APP_Dialog_Loading).setView(view).create()
                    dialog.setCanceledOnTouchOutside(false)
                    // Runs on every show, stretching the loading view to the screen size reported
                    // by DeviceUtils each time the dialog appears.
                    dialog.setOnShowListener { _ ->
                        var params = loadingView.layoutParams;
                        params.width = DeviceUtils.getScreenWidth();
                        params.height = DeviceUtils.getScreenHeight();
                        loadingView.layoutParams = params;
                    }
                }
            }
        }
        return dialog
    }
@Synchronized    private fun runWithDialog() {
        // 1 shows the page loading view, 2 the post loading view
        val mode = 2
        // The dialog is built on the calling thread, and observeOn moves the filter, map and show
        // steps onto the main thread.
        val source = Observable.just(getOrCreateDialog()).observeOn(AndroidSchedulers.mainThread())
        // If the dialog is already showing, nothing passes on, so a second show call does not show
        // it again.
        val notShowing = Observable.create(OnSubscribeFilter(source, object : Func1<AlertDialog, Boolean> {
                    override fun call(dialog: AlertDialog?): Boolean = dialog?.isShowing!!.not()
                }))
        Observable.create(OnSubscribeMap(notShowing, object : Func1<AlertDialog, AlertDialog> {
                    override fun call(dialog: AlertDialog): AlertDialog {
                        // Because mode is fixed at 2, only the second branch runs. Any other value
                        // would leave both views as they were.
                        when (mode) {
                            1 -> {
                                loadingPage.visibility = View.VISIBLE
                                loadingPost.visibility = View.GONE
                            }
                            2 -> {
                                loadingPage.visibility = View.GONE
                                loadingPost.visibility = View.VISIBLE
                            }
                        }
                        return dialog
                    }
                }))
                .subscribe(object : Action1<AlertDialog> {
                    override
                    fun call(dialog: AlertDialog?) {
                        dialog!!.show()

                    }
                }, object : Action1<Throwable> {
                    override
                    fun call(o: Throwable?) {
                        (o as java.lang.Throwable).printStackTrace()
                    }
                })

    }
@Synchronized    fun show() {
        runWithDialog()
    }
@Synchronized    fun dismiss() {
        // Builds the dialog if needed, even when it was never shown, and dismisses it on the main
        // thread without checking isShowing.
        Observable.just(getOrCreateDialog()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<AlertDialog> {
                    override
                    fun call(dialog: AlertDialog?) {
                        dialog!!.dismiss()
                    }
                }, object : Action1<Throwable> {
                    override
                    fun call(o: Throwable?) {
                        (o as java.lang.Throwable).printStackTrace()
                    }
                })
    }

}
