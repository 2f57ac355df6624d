/*
 * Hosts the main screen: a drawer whose menu items open other screens, a content area filled with
 * the store list fragment, and a background service started once the screen is ready. In onCreate
 * it registers with RxBus for drawer-toggle and running-state events and registers an "exit"
 * receiver, and onDestroy undoes both. Back is a two-press exit. The first press shows a message
 * and opens a two-second window. A second press inside that window locks the safe if a safe type
 * is set, tells the service to exit, and finishes the activity.
 */
package com.ixletro.app.password.ui.base

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ixletro.app.ActivityLauncher
import com.ixletro.app.AppHelper
import com.ixletro.app.AppSettings
import com.ixletro.app.BaseFragment
import com.ixletro.app.Log2
import com.ixletro.app.StoreListFragment
import com.ixletro.app.ViewIds.Ids
import com.ixletro.app.password.R
import com.ixletro.app.password.service.CoreService
import com.ixletro.app.password.ui.ParentActivity
import com.ixletro.app.password.ui.category.CategoryListActivity
import com.ixletro.app.password.widget.dialog.PasswordGeneratorDialog

import rx.Observable
import rx.Subscription
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

class MainActivity : ParentActivity() {

    /**
     * This index is passed to switchChildFragment, and onCreateChildFragment maps it to the store
     * list fragment.
     */
    private val fragmentIndex = 1
    private val contentViewId = R.id.content
    private var exitSubscription: Subscription? = null
    private var exitReceiver: BroadcastReceiver? = null

    /**
     * The timer's completion writes this on an io thread while key handling reads it on the main
     * thread, which is why it is volatile.
     */
    @Volatile
    private var exitPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null saved state is replaced with an empty Bundle before it reaches the base class.
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_main)
        RxBus.get().register(this)
        // Stays true while this activity exists, and onDestroy sets it back to false.
        ActivityLauncher.enabled = true

        // This app's own broadcast with action "exit" ends the whole process, not just this activity.
        exitReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                exitProcess(0)
            }
        }
        AppHelper.registerPrivateReceiver(this, exitReceiver, IntentFilter("exit"))
    }

    @SuppressLint("RtlHardcoded")
    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState ?: Bundle())
        findViewById<Toolbar>(Ids.toolbar)?.setNavigationOnClickListener {
            findViewById<DrawerLayout>(Ids.layoutDrawer)!!.open()
        }

        // Every item goes through wrapMenuClick, so the drawer closes before the item's action
        // runs.
        findViewById<NavigationView>(Ids.navigationView)!!.menu.findItem(R.id.actionCategory).setOnMenuItemClickListener(wrapMenuClick {
            ActivityLauncher.startActivity(this, CategoryListActivity::class.java)
        })

        findViewById<NavigationView>(Ids.navigationView)!!.menu.findItem(R.id.actionGeneratorPassword).setOnMenuItemClickListener(wrapMenuClick {
            PasswordGeneratorDialog(context).show()
        })

        findViewById<NavigationView>(Ids.navigationView)!!.menu.findItem(R.id.actionSetting).setOnMenuItemClickListener(wrapMenuClick {
            ActivityLauncher.startActivity(this, SettingActivity::class.java)
        })

        findViewById<NavigationView>(Ids.navigationView)!!.menu.findItem(R.id.actionBackup).setOnMenuItemClickListener(wrapMenuClick {
            ActivityLauncher.startActivity(this, BackupActivity::class.java)
        })

        findViewById<NavigationView>(Ids.navigationView)!!.menu.findItem(R.id.actionFeedback).setOnMenuItemClickListener(wrapMenuClick {
            //do nothing
        })

        findViewById<NavigationView>(Ids.navigationView)!!.menu.findItem(R.id.actionAbout).setOnMenuItemClickListener(wrapMenuClick {
            startActivity(Intent(this, AboutActivity::class.java))
        })

        // Index 1 resolves to StoreListFragment through onCreateChildFragment below.
        switchChildFragment(contentViewId, fragmentIndex)

        startService(Intent(this, CoreService::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        ActivityLauncher.enabled = false
        exitReceiver?.let {
            unregisterReceiver(it)
        }
    }

    private fun wrapMenuClick(action: (item: MenuItem) -> Unit): MenuItem.OnMenuItemClickListener {
        return MenuClickListener(this, action)
    }

    override fun onCreateChildFragment(contentViewId: Int, index: Int): BaseFragment {
        // Any other index is left to the base class.
        if (index == fragmentIndex) {
            return StoreListFragment()
        }
        return super.onCreateChildFragment(contentViewId, index)
    }

    @Subscribe(tags = [Tag("main_drawer_toggle")], thread = EventThread.MAIN_THREAD)
    fun onRequestedToggleDrawer(opened: Boolean) {
        if (opened) findViewById<DrawerLayout>(Ids.layoutDrawer)!!.open() else findViewById<DrawerLayout>(Ids.layoutDrawer)!!.close()
    }

    @Subscribe(tags = [(Tag("application_running_state_changed"))], thread = EventThread.MAIN_THREAD)
    /**
     * Status "1" opens the safe-lock screen when settings report the safe as locked, "0" is
     * ignored, and any other value is logged.
     */
    fun onApplicationRunningStatusChanged(status: String) {
        when (status) {
            "0" -> {
            }
            "1" -> {
                if (AppSettings.isSafeLocked()) {
                    ActivityLauncher.startSafeLocked(this)
                }
            }
            else -> Log2.log(status)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the down event of back is handled here, and a press while the window is open
            // takes the else branch.
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (!exitPending) {
                    exitPending = true
                    // Cancels any earlier timer so that only one window is running at a time.
                    exitSubscription?.unsubscribe()
                    showTextRes(R.string.toast_exit_msg)
                    // The timer emits once after 2 seconds and completes, and completion clears
                    // exitPending. For example, presses at 0 s and 1.5 s exit, but a press at 2.5
                    // s starts a new window instead.
                    val timer = Observable.timer(2, TimeUnit.SECONDS, Schedulers.io())
                    val onNext = NoOpAction
                    // The cast lets the Any-typed logger act as the Throwable error handler.
                    val onError = ErrorLogger as Action1<Throwable>
                    val onCompleted = object : Action0 {
                        override fun call() {
                            exitPending = false
                        }
                    }
                    exitSubscription = timer.subscribe(onNext, onError, onCompleted)
                } else {
                    // The exit steps are posted to this thread's looper and run 500 ms after the
                    // key press returns.
                    Handler().postDelayed({
                        if (AppSettings.hasSafeType()) {
                            AppSettings.putBoolean("safeLocked", true)
                        }
                        // Sends the exit action to CoreService before this activity finishes.
                        startService(Intent(this, CoreService::class.java).setAction("exit"))
                        finish()
                    }, 500)
                }
                // Consuming the back press stops the default handling from finishing the activity
                // at once.
                return true
            }
        }
        // Other keys and back-key up events get the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
