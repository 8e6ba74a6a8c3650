/*
 * Reopens MainActivity from a broadcast unless PlayerStatus.foreground is true or the stored
 * guardPausedUntil time lies in the future. When it does reopen, it logs a warning and records an
 * event through PrefsStore.appendLog. Any Throwable from startActivity is caught and logged, so
 * onReceive returns normally.
 */
package br.com.mivovel.player;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.player.PlayerStatus;

import app.prefs.PrefsStore;

/**
 * reabre o player quando ele não está na tela, a menos que a guarda
 * esteja pausada (guardPausedUntil).
 */
public final class GuardReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (!PlayerStatus.foreground) {
            PrefsStore prefs = new PrefsStore(context);
            // A missing key reads as 0, so the guard runs; a stored value one minute ahead of now
            // suppresses it for that minute.
            if (System.currentTimeMillis() < prefs.sharedPreferences.getLong("guardPausedUntil", 0L)) {
                return;
            }

            Log.w("MidiaGuarda", "player fora da tela; abrindo de novo");
            prefs.appendLog("app estava fechado; a guarda reabriu");

            try {
                Intent activityIntent = new Intent(context, MainActivity.class);
                context.startActivity(activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Throwable e) {
                Log.e("MidiaGuarda", "n\u00e3o consegui abrir", e);
            }
        }
    }
}
