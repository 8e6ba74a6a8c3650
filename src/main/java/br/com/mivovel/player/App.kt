/*
 * The application: its start creates the one SyncManager, installs the crash handler, starts the
 * watchdog's first check, starts the sync loops and schedules the guard's periodic check.
 */
package br.com.mivovel.player

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.SystemClock
import app.player.CrashRestartHandler
import app.player.StabilityMonitor
import app.player.SyncManager
import app.player.Watchdog

open class App : Application() {
    lateinit var syncManager: SyncManager

    override fun onCreate() {
        super.onCreate()
        syncManager = SyncManager(this)
        Thread.setDefaultUncaughtExceptionHandler(
            CrashRestartHandler(this, Thread.getDefaultUncaughtExceptionHandler())
        )
        val monitor = StabilityMonitor(this, syncManager)
        monitor.workerHandler.post(Watchdog(monitor, 0))
        syncManager.restartCollectors()
        // A guarda confere a cada minuto se o player está na tela (pausas de 5 e 15 min a respeitam).
        val guard = PendingIntent.getBroadcast(
            this, 0, Intent(this, GuardReceiver::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        (getSystemService(ALARM_SERVICE) as AlarmManager).setRepeating(
            AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + GUARD_EVERY_MS, GUARD_EVERY_MS, guard
        )
    }

    companion object {
        const val GUARD_EVERY_MS = 60_000L
    }
}
