/*
 * Starts MainActivity with FLAG_ACTIVITY_NEW_TASK added whenever a broadcast arrives. The intent's
 * action is not inspected, so any broadcast delivered to this receiver opens the player.
 */
package br.com.mivovel.player;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * abre o player de novo quando recebe o aviso de boot.
 */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intent activityIntent = new Intent(context, MainActivity.class);
        context.startActivity(activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
