/*
 * Runs as a self-rescheduling task on a worker handler that checks the app's health every 30
 * seconds and calls restartApp when something is wrong. It detects a frozen main thread by posting
 * a kind-1 task that stamps lastWatchdogCheck, detects stalled playback through PlayerStatus,
 * and also checks memory pressure and a daily 4 a.m. restart window. Exceptions are logged so that
 * the next run is always scheduled.
 */
package app.player

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock
import android.util.Log
import java.time.Instant
import java.time.ZoneId

/** Tarefa do vigia: kind 0 faz a verificação periódica; os demais renovam o carimbo na main. */
class Watchdog(private val monitor: StabilityMonitor, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                try {
                    val now = SystemClock.elapsedRealtime()
                    // Trava da tela (deadlock no main): o carimbo deveria ter
                    // sido renovado desde o último check.
                    if (monitor.lastHeartbeat > 0 && monitor.lastWatchdogCheck < monitor.lastHeartbeat &&
                        now - monitor.lastHeartbeat > 45_000
                    ) {
                        // Example: a stamp request at 100 s that the main thread never answers is
                        // still under 45 s at 130 s, but triggers a restart at 160 s.
                        monitor.restartApp("tela travada (sem resposta por ${(now - monitor.lastHeartbeat) / 1000} s)")
                    }
                    if (monitor.lastWatchdogCheck >= monitor.lastHeartbeat) {
                        // A new stamp is requested only after the previous one was answered, so
                        // lastHeartbeat marks when the pending request was sent.
                        monitor.lastHeartbeat = now
                        // Pede para a main renovar o carimbo; se a main travou, o post não roda.
                        monitor.mainHandler.post(Watchdog(monitor, 1))
                    }

                    // Player parado: tocando mas sem progresso além da folga + 90 s.
                    if (PlayerStatus.playing && PlayerStatus.lastProgressAt > 0) {
                        val idle = now - PlayerStatus.lastProgressAt
                        // The allowed idle time is the tracker's own allowance plus 90 s of
                        // margin.
                        if (idle > PlayerStatus.idleAllowanceMs + 90_000) {
                            monitor.restartApp("player parado há ${idle / 1000} s")
                        }
                    }

                    // Memória: app perto do limite da heap ou aparelho sem RAM.
                    val runtime = Runtime.getRuntime()
                    val used = runtime.totalMemory() - runtime.freeMemory()
                    val mi = ActivityManager.MemoryInfo()
                    (monitor.owner.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(mi)
                    // Compares the used heap with 90% of the maximum heap the runtime allows.
                    if (used > runtime.maxMemory() * 0.9) {
                        monitor.restartApp("memória do app quase cheia")
                    }
                    if (mi.lowMemory && PlayerStatus.playing) {
                        monitor.restartApp("aparelho com pouca memória")
                    }

                    // Reinício diário às 4h no fuso da programação, só com hora
                    // confiável e mais de 20 h após o último início.
                    val trusted = monitor.syncManager.clockSync.readTrustedTime()
                    val plan = monitor.syncManager.currentPlan.value
                    val zone = plan?.screen?.timezone ?: "America/Sao_Paulo"
                    // An invalid zone id makes this -1, which never matches the 4 a.m. check.
                    val hour = runCatching {
                        Instant.ofEpochMilli(trusted.timeMs).atZone(ZoneId.of(zone)).hour
                    }.getOrDefault(-1)
                    // The 20-hour minimum means a player started at 3:50 is not restarted at 4:00
                    // on the same morning.
                    if (trusted.trusted && hour == 4 &&
                        now - PlayerStatus.startedAt > 20 * 60 * 60_000L
                    ) {
                        monitor.restartApp("reinício diário programado")
                    }
                } catch (e: Exception) {
                    Log.w("MidiaVigia", "vigia", e)
                }
                // Scheduled after the try block, so the 30-second cycle continues even when a
                // check throws.
                monitor.workerHandler.postDelayed(Watchdog(monitor, 0), 30_000)
            }
            else -> monitor.lastWatchdogCheck = SystemClock.elapsedRealtime()
        }
    }
}
