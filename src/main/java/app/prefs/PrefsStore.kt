/*
 * The player's settings: one SharedPreferences file, "player", which the receivers open too. It
 * holds the pairing token and screen name, the server address, the clock anchor, guardPausedUntil
 * and a short event log written by the crash handler, the watchdog and the guard.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

class PrefsStore(context: Context) {
    @JvmField
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("player", Context.MODE_PRIVATE)

    val token: String? get() = sharedPreferences.getString("token", null)

    /** Endereço do painel; o diálogo "Trocar servidor" grava a chave serverUrl. */
    val serverUrl: String get() = sharedPreferences.getString("serverUrl", null) ?: DEFAULT_SERVER_URL

    /**
     * Appends "time<TAB>message" to the event log, keeping the last 50 lines. commit(), not
     * apply(): the callers may kill the process right after.
     */
    fun appendLog(msg: String) {
        val lines = events() + "${System.currentTimeMillis()}\t${msg.replace('\n', ' ')}"
        sharedPreferences.edit().putString("events", lines.takeLast(50).joinToString("\n")).commit()
    }

    /** Quantos eventos do log aconteceram a partir de sinceMs. */
    fun countEventsSince(sinceMs: Long): Int =
        events().count { (it.substringBefore('\t').toLongOrNull() ?: 0L) >= sinceMs }

    private fun events(): List<String> =
        sharedPreferences.getString("events", null)?.split('\n')?.filter { it.isNotEmpty() } ?: emptyList()

    companion object {
        const val DEFAULT_SERVER_URL = "http://localhost:4000"
    }
}
