/*
 * Proof-of-play queue: PlaybackController appends one JSON line per play to file under lock, the
 * upload loop reads the oldest ones and removes those the server took.
 */
package storage

import android.content.Context
import app.player.JsonConfig
import br.com.mivovel.player.Play
import java.io.File

class PlaysStore(app: Context) {
    @JvmField val file = File(app.filesDir, "plays.jsonl")
    @JvmField val lock = Any()

    /** As 500 plays mais antigas; uma linha que não decodifica (gravação interrompida) fica de fora. */
    fun pending(): List<Play> = synchronized(lock) {
        lines().take(500).mapNotNull { decode(it) }
    }

    /** Rewrites the file without the given ids; lines appended meanwhile wait on the lock and survive. */
    fun remove(ids: Set<String>) = synchronized(lock) {
        val keep = lines().filter { line -> decode(line)?.let { it.playId !in ids } ?: false }
        file.writeText(keep.joinToString("") { it + "\n" })
    }

    fun pendingCount(): Int = synchronized(lock) { lines().size }

    private fun lines(): List<String> =
        if (file.exists()) file.readLines().filter { it.isNotBlank() } else emptyList()

    private fun decode(line: String): Play? =
        runCatching { JsonConfig.json.decodeFromString(Play.Companion.serializer(), line) }.getOrNull()
}
