/*
 * Downloads an offered APK into the app's private update folder, checks its size and SHA-256
 * against the offer, and hands it to PackageInstaller. checkUpdate is the entry point: it filters
 * the offer, calls downloadUpdate and then installApk, and on any exception records the version
 * and time so the same version waits before retrying. status is a readable progress string
 * overwritten at each stage, and the @Volatile fields make writes from one thread visible to
 * readers on another.
 */
package app.player

import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.util.Log
import app.api.PlayerApiClient
import br.com.mivovel.player.App
import br.com.mivovel.player.AppUpdateOffer
import br.com.mivovel.player.InstallResultReceiver
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import okhttp3.Request

/** Baixa, verifica (SHA-256) e instala atualizações do app. */
class UpdateManager(private val app: App, private val apiClient: PlayerApiClient) {

    /**
     * Human-readable progress text; null until the first update attempt sets it.
     */
    @JvmField @Volatile var status: String? = null

    // Anti-loop: uma versão que acabou de falhar não é retentada por um tempo.
    @JvmField @Volatile var lastOfferedVersion = 0
    @JvmField @Volatile var lastFailedVersion = 0
    /**
     * Milliseconds from System.currentTimeMillis when lastFailedVersion last failed.
     */
    @JvmField @Volatile var lastFailureTime = 0L

    /**
     * Created when the manager is constructed, so downloads can write into it without checking.
     */
    private val updateDir = File(app.filesDir, "update").apply { mkdirs() }

    companion object {
        /**
         * Streams the file in 64 KiB chunks, so large APKs are hashed without loading them whole
         * into memory.
         */
        fun sha256Hex(file: File): String {
            val digest = MessageDigest.getInstance("SHA-256")
            file.inputStream().use { input ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            // Each byte becomes two lowercase hex digits, giving a 64-character string that is
            // compared directly with offer.sha256.
            return digest.digest().joinToString("") { "%02x".format(it) }
        }
    }

    /** Baixa o APK da oferta, verificando tamanho e SHA-256. Devolve o arquivo pronto. */
    fun downloadUpdate(offer: AppUpdateOffer): File {
        // Apaga tudo menos os arquivos da versão desta oferta.
        updateDir.listFiles()?.forEach {
            // For versionCode 12 this keeps "12.apk" and "12.part" and deletes "11.apk" or any
            // older leftover.
            if (!it.name.startsWith("${offer.versionCode}.")) it.delete()
        }
        val target = File(updateDir, "${offer.versionCode}.apk")
        // An earlier complete download is reused only when both its length and its hash still
        // match.
        if (target.exists() && target.length() == offer.bytes && sha256Hex(target) == offer.sha256) {
            return target // já baixado e íntegro
        }
        // Requires twice the APK size plus 50,000,000 bytes free; for example, a 40 MB APK needs
        // about 130 MB available.
        if (app.filesDir.usableSpace < offer.bytes * 2 + 50_000_000) {
            throw IOException("sem espaço para baixar a atualização")
        }

        status = "baixando ${offer.versionName ?: offer.versionCode}"
        // Writing to a ".part" name means a half-finished download never carries the ".apk" name
        // that the reuse check above looks for.
        val temp = File(updateDir, "${offer.versionCode}.part")
        val request = Request.Builder().url(apiClient.resolveUrl(offer.url)).build()
        apiClient.httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code} ao baixar a atualização")
            }
            response.body.byteStream().use { input ->
                temp.outputStream().use { output -> input.copyTo(output) }
            }
        }
        // A mismatch deletes the partial file, so the next attempt starts a fresh download.
        if (temp.length() != offer.bytes || sha256Hex(temp) != offer.sha256) {
            temp.delete()
            throw IOException("arquivo corrompido (hash diferente)")
        }
        if (!temp.renameTo(target)) throw IOException("não foi possível gravar o APK")
        return target
    }

    /** Instala o APK via PackageInstaller. Com device owner é silencioso. */
    fun installApk(file: File, offer: AppUpdateOffer) {
        val installer = app.packageManager.packageInstaller
        // setAppPackageName limits the session to updating this app's own package.
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
            setAppPackageName(app.packageName)
            setSize(file.length())
        }
        val sessionId = installer.createSession(params)
        installer.openSession(sessionId).use { session ->
            file.inputStream().use { input ->
                session.openWrite("app.apk", 0, file.length()).use { output ->
                    input.copyTo(output)
                    // Flushes the written bytes to disk before the session is committed.
                    session.fsync(output)
                }
            }
            val callback = Intent(app, InstallResultReceiver::class.java)
                .putExtra("version", offer.versionName ?: offer.versionCode.toString())
            // On API 31 and later, the PendingIntent must be mutable so the installer can add its
            // result extras to the broadcast.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            // commit returns immediately, and InstallResultReceiver gets the outcome later; using
            // sessionId as the request code gives each session its own PendingIntent.
            session.commit(
                PendingIntent.getBroadcast(app, sessionId, callback, flags).intentSender
            )
        }
        // Sem device owner o sistema pede confirmação na tela.
        val dpm = app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // Only a device-owner app installs without a prompt, so the status tells the operator
        // whether action is needed on the screen.
        status = if (dpm.isDeviceOwnerApp(app.packageName)) {
            "instalando ${offer.versionName ?: offer.versionCode}"
        } else {
            "aguardando confirmação na TV para instalar ${offer.versionName ?: offer.versionCode}"
        }
    }

    fun checkUpdate(offer: AppUpdateOffer) {
        // Só ofertas acima da versão 8.
        if (offer.versionCode <= 8) return
        // Stays set while a download or install is running, so repeated offers of the same version
        // are ignored.
        if (lastOfferedVersion == offer.versionCode) return // tentativa em curso
        // For example, a failure at minute 0 blocks retries of that version until minute 30; a
        // different version is tried at once.
        if (lastFailedVersion == offer.versionCode && System.currentTimeMillis() - lastFailureTime < 30 * 60_000L) {
            return // falhou há menos de 30 min
        }
        lastOfferedVersion = offer.versionCode
        try {
            val apk = downloadUpdate(offer)
            status = "instalando ${offer.versionName ?: offer.versionCode}"
            installApk(apk, offer)
        } catch (e: Exception) {
            Log.w("MidiaUpdate", "atualização", e)
            status = "falhou ${offer.versionName ?: offer.versionCode}: ${e.message?.take(120)}"
            lastFailedVersion = offer.versionCode
            lastFailureTime = System.currentTimeMillis()
            // Only failures clear this field, so a version that reached installApk is not offered
            // again by this manager.
            lastOfferedVersion = 0 // permite nova tentativa após a pausa
        }
    }
}
