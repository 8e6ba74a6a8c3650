/*
 * Uses AlarmManager to reopen the main screen after a delay, on the elapsed-realtime clock, so
 * wall-clock changes do not affect it.
 */
package app.player

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import br.com.mivovel.player.MainActivity

object RestartScheduler {

    /** Agenda a reabertura da MainActivity após delayMs. */
    fun scheduleRestart(context: Context, delayMs: Long) {
        val callback = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val flags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // The fixed request code 1 with FLAG_CANCEL_CURRENT replaces any previously scheduled
        // reopen rather than adding a second one.
        val pending = PendingIntent.getActivity(context, 1, callback, flags)
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMs, pending)
    }
}
