/*
 * The media cache: one file per plan media entry, named by PlanMedia.fileName, as direct children
 * of cacheDir. download fetches what is missing or corrupt, retain drops what the plan no longer
 * uses.
 */
package storage

import android.content.Context
import app.api.PlayerApiClient
import app.player.UpdateManager
import br.com.mivovel.player.PlanMedia
import br.com.mivovel.player.ScreenPlan
import okhttp3.Request
import java.io.File
import java.io.IOException

class MediaStore(app: Context, private val api: PlayerApiClient) {
    val cacheDir = File(app.filesDir, "media").apply { mkdirs() }

    fun fileFor(name: String) = File(cacheDir, name)

    fun freeBytes(): Long = cacheDir.usableSpace

    /**
     * Baixa cada mídia do plano que ainda não está íntegra no cache e devolve uma linha por arquivo
     * que falhou (vazia = completo). Nada é apagado aqui.
     */
    fun download(plan: ScreenPlan, onProgress: (Int, Int) -> Unit): List<String> {
        val failed = mutableListOf<String>()
        plan.media.forEachIndexed { i, media ->
            onProgress(i + 1, plan.media.size)
            try {
                fetch(media)
            } catch (e: Exception) {
                failed += "${media.fileName}: ${e.message}"
            }
        }
        return failed
    }

    private fun fetch(media: PlanMedia) {
        val target = fileFor(media.fileName)
        if (isValid(target, media)) return
        if (freeBytes() < media.bytes) throw IOException("sem espaço livre")
        // Written under a temporary name, so a broken download never stands under the final name.
        val temp = File(cacheDir, media.fileName + ".part")
        api.httpClient.newCall(Request.Builder().url(api.resolveUrl(media.url)).build()).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
            temp.outputStream().use { out -> resp.body.byteStream().copyTo(out) }
        }
        if (!isValid(temp, media)) {
            temp.delete()
            throw IOException("tamanho ou SHA-256 não confere")
        }
        if (!temp.renameTo(target)) {
            target.delete()
            if (!temp.renameTo(target)) throw IOException("não consegui gravar ${target.name}")
        }
    }

    private fun isValid(file: File, media: PlanMedia) =
        file.isFile && file.length() == media.bytes && UpdateManager.sha256Hex(file).equals(media.sha256, ignoreCase = true)

    /** Apaga do cache tudo o que não está em names (retain(emptySet()) apaga todas as mídias). */
    fun retain(names: Set<String>) {
        cacheDir.listFiles()?.forEach { if (it.name !in names) it.delete() }
    }
}
