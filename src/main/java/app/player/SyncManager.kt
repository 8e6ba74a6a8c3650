/*
 * Keeps the player in step with the panel server: while no token is stored it runs a pairing loop,
 * and once one exists it runs three periodic loops for heartbeat, plan sync and play uploads. The
 * stored token decides which coroutines restartCollectors starts, and the status, planState and
 * messageState flows publish the outcome to observers. Heartbeat replies carry commands that
 * handleCommand runs, plus an optional update handed to the updater. Loop errors go to
 * handleError: a DeviceNotPairedException wipes pairing data and returns to pairing, while other
 * errors become lastError, which the next heartbeat reports. Nothing runs until restartCollectors
 * is first called.
 */
package app.player

import app.api.PlayerApiClient
import app.prefs.PrefsStore
import storage.MediaStore
import storage.PlanStore
import storage.PlaysStore
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.util.Log
import br.com.mivovel.player.AdminReceiver
import br.com.mivovel.player.App
import br.com.mivovel.player.HeartbeatRequest
import br.com.mivovel.player.NowPlaying
import br.com.mivovel.player.PlaysRequest
import br.com.mivovel.player.RegisterRequest
import br.com.mivovel.player.ScreenPlan
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.io.EOFException
import java.io.FileNotFoundException
import java.util.UUID

/**
 * Coração do app. O heartbeat respira a cada 60s (avisa o painel e recebe comandos); o loop de plano
 * atualiza a cada 60s; uploads de plays saem em lote. Pareamento é polling do código no intervalo que o
 * painel indicar, até o painel liberar.
 */
class SyncManager(private val app: App) {
    @JvmField val prefs = PrefsStore(app)
    @JvmField val clockSync = ClockSync(app, prefs)
    @JvmField val api = PlayerApiClient(prefs, clockSync)
    @JvmField val mediaStore = MediaStore(app, api)
    @JvmField val planStore = PlanStore(app)
    @JvmField val playsStore = PlaysStore(app)
    @JvmField val updater = UpdateManager(app, api)

    /**
     * Starts as Pairing only when no token is saved, so a paired device shows Paired before any
     * network call.
     */
    @JvmField val status = MutableStateFlow<ScreenState>(
        if (prefs.token == null) PairingResult(null, null) else ActiveState.INSTANCE
    )
    @JvmField val state: StateFlow<ScreenState> = status
    /**
     * Restores the last persisted plan only for a paired device; a missing or unparsable plan file
     * yields null through runCatching instead of throwing.
     */
    @JvmField val planState = MutableStateFlow(
        if (prefs.token != null) {
            runCatching {
                JsonConfig.json.decodeFromString(ScreenPlan.Companion.serializer(), planStore.file.readText())
            }.getOrNull()
        } else null
    )
    @JvmField val currentPlan: StateFlow<ScreenPlan?> = planState
    /**
     * Progress text for the screen, written by syncPlan and by the download progress callback.
     */
    @JvmField val messageState = MutableStateFlow("")

    // o que está tocando agora; o heartbeat envia junto
    @JvmField @Volatile var nowPlaying: NowPlaying? = null

    /** última falha de sincronização; vai no heartbeat. */
    @JvmField @Volatile var lastError: String? = null

    /**
     * SupervisorJob keeps one loop's failure from cancelling its sibling loops.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var jobs: List<Job> = emptyList()
    private val jobsLock = Any()

    /**
     * Cancels every current loop before choosing a new set, so pairing and the paired loops never
     * run together. When called from inside a loop, as runPairing and handleError do, it also
     * cancels that caller, whose next delay then ends it. Under jobsLock, so two loops failing at
     * once leave one set of loops.
     */
    fun restartCollectors() = synchronized(jobsLock) {
        jobs.forEach { it.cancel() }
        jobs = if (prefs.token == null) {
            listOf(scope.launch { runPairing() })
        } else {
            listOf(
                scope.launch { runHeartbeat() },
                scope.launch { runPlanLoop() },
                scope.launch { runPlaysUpload() },
            )
        }
    }

    private suspend fun runPairing() {
        // cada volta gera um id novo e registra de novo: código novo, validade nova
        while (currentCoroutineContext().isActive) {
            try {
                // A fresh id each round makes the server issue a new code and validity window
                // instead of reusing the old one.
                val deviceId = UUID.randomUUID().toString()
                val nome = "${Build.MANUFACTURER} ${Build.MODEL}".trim()
                prefs.sharedPreferences.edit().putString("deviceId", deviceId).apply()
                val codigo = api.register(RegisterRequest(deviceId, nome))
                status.value = PairingResult(codigo.code, null)
                while (currentCoroutineContext().isActive) {
                    // The interval comes from the register response, so 5 seconds waits 5000 ms
                    // between polls.
                    delay(codigo.pollEverySeconds * 1000L)
                    val r = api.poll(codigo.pollToken)
                    // A "paired" reply without a token is treated as still pending, and polling
                    // goes on.
                    if (r.status == "paired") {
                        val token = r.token
                        if (token != null) {
                            prefs.sharedPreferences.edit().putString("token", token).apply()
                            prefs.sharedPreferences.edit().putString("screenName", r.screenName).apply()
                            status.value = ActiveState.INSTANCE
                            // The token is already saved, so this call swaps the pairing job for
                            // the heartbeat, plan and upload loops.
                            restartCollectors()
                            return
                        }
                    }
                    // código vencido: registra de novo
                    if (r.status == "expired") break
                }
            } catch (e: Exception) {
                // A cancelled loop (restartCollectors) ends here instead of showing an offline error.
                if (e is CancellationException) throw e
                Log.w("MidiaSync", "pareamento", e)
                status.value = PairingResult(null, "Sem conexão com ${prefs.serverUrl}")
                // Any network or parse failure retries the whole registration after 10 s with a
                // new id and code.
                delay(10000L)
            }
        }
    }

    private suspend fun runHeartbeat() {
        // Heartbeat waits 3 s at startup and uploads wait 10 s, while the plan loop fetches at
        // once.
        delay(3000L)
        while (currentCoroutineContext().isActive) {
            try {
                val info = clockSync.readTrustedTime()
                // Bundles media, pending play count, lastError and updater status into the app
                // section of the heartbeat.
                val appStatus = heartbeatInfo(mediaStore, playsStore.pendingCount(), lastError, updater.status)
                val resp = api.heartbeat(
                    HeartbeatRequest(
                        planState.value?.version,
                        info.trusted,
                        System.currentTimeMillis(),
                        nowPlaying,
                        appStatus,
                    ),
                )
                // Commands run in the order the server lists them; "restart" and "reboot" end the
                // process, so later ones may never run.
                resp.commands.forEach { comando -> handleCommand(comando) }
                resp.update?.let { updater.checkUpdate(it) }
            } catch (e: Exception) {
                handleError(e)
            }
            delay(60000L)
        }
    }

    fun handleCommand(comando: String) {
        Log.i("MidiaSync", "comando do painel: $comando")
        // Refresh runs on its own coroutine; the monitor on syncPlan serializes it with the plan
        // loop, and its failure goes to handleError as the loops' do. Unknown commands fall through
        // and are only logged.
        when (comando) {
            "refresh" -> scope.launch { runCatching { syncPlan() }.onFailure { handleError(it) } }
            "restart" -> {
                // The restart is scheduled 2 s ahead before the process kills itself, so the app
                // comes back on its own.
                RestartScheduler.scheduleRestart(app, 2000L)
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            "reboot" -> {
                val dpm =
                    app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                // Rebooting the system needs device-owner rights; a failed reboot, or lacking
                // those rights, falls back to restarting only the app and records why in
                // lastError.
                if (dpm.isDeviceOwnerApp(app.packageName)) {
                    runCatching { dpm.reboot(ComponentName(app, AdminReceiver::class.java)) }
                        .onFailure { e ->
                            lastError = "reiniciar: ${e.message}"
                            RestartScheduler.scheduleRestart(app, 2000L)
                            android.os.Process.killProcess(android.os.Process.myPid())
                        }
                } else {
                    // sem Device Owner não dá pra religar o SO: reinicia só o app
                    lastError = "Reiniciar o aparelho exige o modo quiosque (Device Owner); reabri só o app"
                    RestartScheduler.scheduleRestart(app, 2000L)
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            }
        }
    }

    private suspend fun runPlanLoop() {
        while (currentCoroutineContext().isActive) {
            try {
                syncPlan()
            } catch (e: Exception) {
                handleError(e)
            }
            delay(60000L)
        }
    }

    private suspend fun runPlaysUpload() {
        delay(10000L)
        while (currentCoroutineContext().isActive) {
            try {
                var fila = playsStore.pending()
                // Sends the queue in batches and removes only the ids just sent, so a failed send
                // leaves them queued for the next round.
                while (fila.isNotEmpty()) {
                    api.sendPlays(PlaysRequest(fila))
                    playsStore.remove(fila.map { it.playId }.toSet())
                    // lote cheio = provável backlog: despeja já, sem esperar 60s
                    if (fila.size < 500) break
                    // Reached only with 500 or more sent: a batch of 500 triggers another fetch at
                    // once, while a batch of 320 ends the round and waits 60 s.
                    fila = playsStore.pending()
                }
            } catch (e: Exception) {
                handleError(e)
            }
            delay(60000L)
        }
    }

    fun handleError(e: Throwable) {
        if (e is DeviceNotPairedException) {
            Log.i("MidiaSync", "despareada")
            // Unpairing clears token, screen name, saved plan, queued plays and media, then falls
            // back to pairing with a new code.
            prefs.sharedPreferences.edit().remove("token").remove("screenName").apply()
            planStore.file.delete()
            // The plays file is deleted under playsStore.lock.
            synchronized(playsStore.lock) { playsStore.file.delete() }
            planState.value = null
            mediaStore.retain(emptySet())
            status.value = PairingResult(null, null)
            restartCollectors()
        } else {
            lastError = e.message
            Log.w("MidiaSync", "sync", e)
        }
    }

    /**
     * Puxa o plano e, se houver novidade, baixa os arquivos antes de trocar.
     */
    @Synchronized
    @Throws(DeviceNotPairedException::class, FileNotFoundException::class, EOFException::class)
    fun syncPlan() {
        // Sends the current version, so the server can answer unchanged; a null version when there
        // is no plan asks for a full plan.
        val resp = api.fetchPlan(planState.value?.version)
        val plan = resp.plan
        if (resp.unchanged || plan == null) {
            messageState.value = "Plano em dia"
            return
        }
        messageState.value = "Baixando plano novo…"
        // Media is downloaded before anything is saved or published, so the player never switches
        // to a plan with missing files; the returned list names what failed.
        val faltando = mediaStore.download(plan, DownloadProgressListener(this))
        if (faltando.isNotEmpty()) {
            lastError = faltando.first()
            messageState.value = "Download incompleto: ${faltando.size} arquivo(s)"
            return // não persiste: na próxima rodada o plano volta como "novo" e retenta
        }
        // grava no temporário e renomeia por cima do plano antes de publicar
        val arquivoTemp = planStore.tempFile
        arquivoTemp.writeText(JsonConfig.json.encodeToString(ScreenPlan.Companion.serializer(), plan))
        val arquivoPlano = planStore.file
        // If the rename cannot replace the old file, it is deleted and the rename tried once more.
        if (!arquivoTemp.renameTo(arquivoPlano)) {
            arquivoPlano.delete()
            arquivoTemp.renameTo(arquivoPlano)
        }
        // Published only after the plan file is written, so a restart reloads the same plan that
        // is on screen.
        planState.value = plan
        // mantém só as mídias do plano novo
        mediaStore.retain(plan.media.map { it.fileName }.toSet())
        // A complete sync clears the error reported in the next heartbeat.
        lastError = null
        messageState.value = "Plano ${plan.version} no ar"
    }

    /** Estado do app que vai no heartbeat: mídias e espaço livre, plays pendentes, último erro, atualização. */
    private fun heartbeatInfo(media: MediaStore, pendingPlays: Int, error: String?, updateStatus: String?) = JsonObject(
        mapOf(
            "mediaFiles" to JsonPrimitive(media.cacheDir.listFiles()?.size ?: 0),
            "freeBytes" to JsonPrimitive(media.freeBytes()),
            "pendingPlays" to JsonPrimitive(pendingPlays),
            "lastError" to JsonPrimitive(error),
            "updateStatus" to JsonPrimitive(updateStatus),
        )
    )
}
