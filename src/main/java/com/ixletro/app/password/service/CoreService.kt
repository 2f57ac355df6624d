/*
 * Foreground service that keeps the app's notification up and carries out clipboard clearing,
 * auto-lock and exit. onCreate builds the notification and starts the foreground. It also
 * registers the screen-off CoreReceiver and a package-scoped "exit" receiver. onStartCommand
 * routes three intent actions. The two timed actions keep their current subscription in a field
 * and dispose it before starting a new countdown. Exit, whether it comes from the notification
 * broadcast or from an "exit" start intent, goes through backupAndStop. That method prunes old
 * backups, starts a new backup and then stops the service.
 */
package com.ixletro.app.password.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ixletro.app.AppHelper
import com.ixletro.app.AppSettings
import com.ixletro.app.BackupFiles
import com.ixletro.app.Countdown
import com.ixletro.app.ServiceHolder
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.base.MainActivity
import com.ixletro.app.presentation.service.BackupRecoveryService
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.ArrayList

class CoreService : Service() {

    /**
     * Holds this service and the notification builder that onCreate fills in.
     */
    private var notifier: ServiceHolder? = null
    /**
     * Kept so that a later clear request can cancel the pending countdown.
     */
    private var clipboardClearTask: Disposable? = null
    /**
     * Kept so that a later lock request restarts the timer instead of adding a second one.
     */
    private var autoLockTask: Disposable? = null
    private var exitReceiver: BroadcastReceiver? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        notifier = ServiceHolder()
        notifier?.service = this
        notifier?.let { holder ->
            val service = holder.service
            // Build the foreground notification only once
            if (holder.builder == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val manager = holder.service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // From Android O on, a notification needs a channel, so the builder there is
                    // created with this channel id.
                    val channel = NotificationChannel("whales_password_keeper",
                            "whales_password_keeper", NotificationManager.IMPORTANCE_DEFAULT)
                    channel.enableLights(false)
                    channel.enableVibration(false)
                    channel.vibrationPattern = longArrayOf(0L)
                    channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    channel.canShowBadge()
                    channel.group
                    channel.setBypassDnd(true)
                    manager.createNotificationChannel(channel)
                    holder.builder = NotificationCompat.Builder(holder.service, "whales_password_keeper")
                } else {
                    holder.builder = NotificationCompat.Builder(holder.service)
                }
                holder.builder?.let { builder ->
                    builder.setVibrate(null)
                    builder.setVibrate(longArrayOf(0L))
                    builder.setOnlyAlertOnce(true)
                    builder.setWhen(0L)
                    builder.setColor(holder.service.resources.getColor(R.color.colorPrimaryLight))
                    builder.setContentTitle(holder.service.getString(R.string.notification_ticker))
                    builder.setContentText(holder.service.getString(R.string.notification_ticker))
                    // REORDER_TO_FRONT brings an existing MainActivity forward when the
                    // notification is tapped.
                    builder.setContentIntent(PendingIntent.getActivity(holder.service, 0,
                            Intent(holder.service, MainActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), 0))
                    builder.setSmallIcon(R.drawable.ic_launcher_icon)
                    builder.setShowWhen(false)
                    // The exit button broadcasts "exit" limited to this package by setPackage.
                    // exitReceiver receives it.
                    builder.addAction(R.drawable.draw_vector_close,
                            holder.service.getString(R.string.text_exit),
                            PendingIntent.getBroadcast(holder.service, 0,
                                    Intent("exit").setPackage(holder.service.packageName), 0))
                }
            }
            // Both branches above assign the builder, so the !! only relies on them having run.
            service.startForeground(10023, holder.builder!!.build())
        }

        // Stored in the companion so onDestroy can unregister the same instance.
        CoreReceiver.instance = CoreReceiver()
        registerReceiver(CoreReceiver.instance, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
        })

        exitReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                backupAndStop()
            }
        }
        AppHelper.registerPrivateReceiver(this, exitReceiver, IntentFilter("exit"))
    }

    override fun onDestroy() {
        super.onDestroy()
        CoreReceiver.instance?.let {
            unregisterReceiver(it)
            CoreReceiver.instance = null
        }
        exitReceiver?.let { unregisterReceiver(it) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "request_clear_clipboard" -> {
                // A new request cancels any pending clear. The unticked box or a stored value of -1
                // turns clearing off; any other value starts a countdown of 20.
                clipboardClearTask?.dispose()
                if (AppSettings.getBoolean("clipboardClear", true) &&
                        AppSettings.getInt("clipboardClearDuration", 1) != -1) {
                    clipboardClearTask = Countdown.countdown(20).subscribe(ClipboardClearConsumer(this))
                }
            }
            "request_lock" -> {
                autoLockTask?.dispose()
                if (AppSettings.getBoolean("safeLockAuto", true)) {
                    // -1 stores "safeLocked" as false, 0 locks at once, and any other value n
                    // starts a countdown of n*60. For example, 5 gives 300, and SafeLockConsumer
                    // then locks.
                    val duration = AppSettings.getInt("safeLockAutoDuration", 0)
                    if (duration == -1) {
                        AppSettings.putBoolean("safeLocked", false)
                    } else if (duration == 0) {
                        AppSettings.putBoolean("safeLocked", true)
                    } else {
                        autoLockTask = Countdown.countdown(AppSettings.getInt("safeLockAutoDuration", 0) * 60)
                                .subscribe(SafeLockConsumer)
                    }
                }
            }
            "exit" -> backupAndStop()
        }
        // The action is handled synchronously above, before the return value is computed.
        return super.onStartCommand(intent, Service.START_NOT_STICKY, startId)
    }

    /**
     * Prunes and starts the backup only when auto backup is enabled, and stops the service in
     * either case.
     */
    private fun backupAndStop() {
        if (AppSettings.isAutoBackupEnabled()) {
            val dir = BackupFiles.getBackupDirectory()
            val file = File(dir)
            if (file.exists() && file.isDirectory) {
                // Collects only the files BackupFiles accepts as backups, into a mutable list that
                // can be sorted in place.
                val fileList = file.listFiles()
                        .filterTo(ArrayList<File>(), BackupFiles::isBackupFile)
                val size = fileList.size
                // Pruning only happens when the count is over "backupAutoSize" (default 10).
                // Example: with 12 files and a limit of 10, the list is sorted oldest first, and i
                // runs 0..2, deleting the three oldest.
                if (size > AppSettings.getInt("backupAutoSize", 10)) {
                    fileList.sortWith(FileModifiedComparator())
                    for (i in 0..fileList.size - AppSettings.getInt("backupAutoSize", 10)) {
                        fileList[i].delete()
                    }
                }
            }
            // The new backup file path comes from BackupFiles after pruning, and the stored
            // auto-backup password is passed along.
            BackupRecoveryService.startBackup(this,
                    BackupFiles.createBackupFile().absolutePath,
                    AppSettings.getString("backupAutoPassword", ""))
        }
        // The service stops right after the backup request is handed to BackupRecoveryService.
        stopSelf()
    }

    /**
     * Has no state, so one object serves every lock countdown. It stores "safeLocked" as true for
     * each item it receives.
     */
    private object SafeLockConsumer : Consumer<Any> {
        override fun accept(t: Any) {
            AppSettings.putBoolean("safeLocked", true)
        }
    }

    /**
     * Keeps the service as the context AppHelper needs to clear the clipboard.
     */
    private class ClipboardClearConsumer(private val service: CoreService) : Consumer<Any> {
        override fun accept(t: Any) {
            AppHelper.clearClipboard(service)
        }
    }

    // Orders files from oldest to newest
    class FileModifiedComparator : Comparator<File?> {
        override fun compare(o1: File?, o2: File?): Int {
            // A null file counts as time 0, so it sorts first.
            val lastModified = (o1?.lastModified() ?: 0L) - (o2?.lastModified() ?: 0L)
            // Compares by sign instead of converting the Long difference to Int, so large gaps in
            // milliseconds cannot overflow.
            return if (lastModified > 0) 1 else if (lastModified < 0) -1 else 0
        }
    }
}
