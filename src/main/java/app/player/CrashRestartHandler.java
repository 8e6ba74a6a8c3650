/*
 * The log step and the scheduling step each sit in their own try block, so a failure in one does
 * not stop the other. Both use the same restart backoff as StabilityMonitor.restartApp. The default
 * handler then receives the crash, and the process ends with exit code 10, compared with 11 in
 * StabilityMonitor.
 */
package app.player;

import android.util.Log;

import app.prefs.PrefsStore;

import br.com.mivovel.player.App;

/** Captura falhas inesperadas: loga "X: mensagem" em prefs, agenda a reabertura, repassa ao handler padrão e encerra. */
public final class CrashRestartHandler implements Thread.UncaughtExceptionHandler {
    public final App app;
    public final Thread.UncaughtExceptionHandler defaultHandler;


    public CrashRestartHandler(App app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.app = app;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        Log.e("MidiaApp", "falha inesperada; reabrindo", th);

        // Salva o log à parte: uma falha aqui não impede a reabertura.
        try {
            PrefsStore prefs = app.getSyncManager().prefs;
            String simpleName = th.getClass().getSimpleName();
            String message = th.getMessage();
            // A null message is logged as an empty string, for example "falha:
            // IllegalStateException: ".
            prefs.appendLog("falha: " + simpleName + ": " + (message == null ? "" : message));
        } catch (Throwable e) {
        }

        // Agenda a reabertura independentemente do bloco acima.
        try {
            PrefsStore prefs = app.getSyncManager().prefs;
            long windowStart = System.currentTimeMillis() - 600000L;
            // Five or more events in the last 600,000 ms delay the relaunch to 60,000 ms;
            // otherwise the delay is 3,000 ms.
            long delay = (prefs.countEventsSince(windowStart) >= 5) ? 60000L : 3000L;

            RestartScheduler.INSTANCE.scheduleRestart(app, delay);
        } catch (Throwable e) {
        }


        // A null default handler is skipped; in both cases the process is killed afterwards.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, th);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
