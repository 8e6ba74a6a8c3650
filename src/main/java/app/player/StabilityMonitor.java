/*
 * Holds two volatile timestamps that other threads can read, a handler on its own started "vigia"
 * thread, and one on the main looper. restartApp logs the reason, schedules a relaunch through
 * RestartScheduler with a delay that grows when restarts pile up, and then ends the process.
 */
package app.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import app.prefs.PrefsStore;

import br.com.mivovel.player.App;

public final class StabilityMonitor {

    public volatile long lastHeartbeat;
    public volatile long lastWatchdogCheck;

    public final App owner;

    public final SyncManager syncManager;

    // Handler em thread própria ("vigia")
    public final Handler workerHandler;

    // Handler do main thread
    public final Handler mainHandler;

    public StabilityMonitor(App owner, SyncManager syncManager) {
        this.owner = owner;
        this.syncManager = syncManager;
        HandlerThread ht = new HandlerThread("vigia");
        ht.start();
        this.workerHandler = new Handler(ht.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void restartApp(String reason) {
        Log.w("MidiaVigia", "reabrindo: " + reason);
        PrefsStore prefs = syncManager.prefs;
        prefs.appendLog(reason);

        // 5 ou mais eventos nos últimos 10 min → reabre em 60s, senão em 3s; depois encerra o processo
        long windowStart = System.currentTimeMillis() - 600000L;
        long delay = (prefs.countEventsSince(windowStart) >= 5) ? 60000L : 3000L;
        RestartScheduler.INSTANCE.scheduleRestart(owner, delay);
        // The process is killed right after scheduling, so only the scheduled restart brings the
        // app back. The method never returns normally; the final throw is reached only if exit
        // returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(11);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
