/*
 * Runs the player as one full-screen activity. onCreate builds a black root frame and, when the
 * app is device owner, pins it in lock task mode. onStart launches startCollectors in a main-thread
 * coroutine scope; onStop cancels that scope, releases playback and clears currentMode.
 * showContent rebuilds the view tree only when the (portrait, art, ticker) triple changes,
 * splitting the screen into media, art and ticker areas that it hands to PlaybackController and
 * SideSlideRotator. releasePlayback tears those down and runs before every rebuild, and key
 * handling swallows back while opening a maintenance dialog built from SyncManager.
 */
package br.com.mivovel.player

import android.app.Activity
import android.app.AlertDialog
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.media3.ui.PlayerView

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import listeners.LayoutChangeListener

import app.player.PlaybackController
import app.player.PlayerStatus
import app.player.SettingsDialogListener
import app.player.SideSlideRotator
import app.player.SyncManager
import app.player.startCollectors
import app.player.TickerView

/**
 * Activity única, SEMPRE em tela cheia. No modo "player" monta a mídia,
 * com arte lateral (ou embaixo, em portrait) e ticker opcionais.
 */
class MainActivity : Activity() {
    /**
     * Set in onCreate before anything else touches it; showContent clears and refills it on every
     * rebuild.
     */
    lateinit var root: FrameLayout

    // Estado vivo do modo playback (mídia + arte).
    var playback: PlaybackController? = null
    /**
     * Both are null whenever nothing is on screen; releasePlayback resets them, so a non-null
     * playback means the current layout is live.
     */
    var artwork: SideSlideRotator? = null

    // Modo e layout atuais: só reconstrói a tela quando mudam.
    var currentMode: String? = null
    /**
     * Last triple passed to showContent; together with currentMode and playback it decides whether
     * a call can return early.
     */
    var currentContent: Triple<Boolean, Boolean, Boolean>? = null

    // Tamanho da tela usado na última montagem.
    var screenSize: Pair<Int, Int>? = null

    /**
     * A fresh scope per onStart, so cancelling it in onStop stops everything startCollectors
     * launched while the activity was visible.
     */
    var scope: CoroutineScope? = null

    // Instantes dos últimos toques em "voltar" (gatilho do diálogo de manutenção).
    val keyPresses = ArrayDeque<Long>()

    /**
     * Truncates rather than rounds, e.g. 10 dp at density 2.0 gives 20 px.
     */
    fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    val appState: SyncManager get() = (application as App).syncManager

    fun showMaintenanceDialog() {
        // A null plan still yields a dialog, with "—" as version and zero playlists and media.
        val plan = appState.planState.value
        val time = appState.clockSync.readTrustedTime()
        val info = StringBuilder()
        val screenName = appState.prefs.sharedPreferences.getString("screenName", null)
        info.appendLine("Tela: " + (screenName ?: "não pareada"))
        info.appendLine("Servidor: " + appState.prefs.serverUrl)
        info.appendLine(
            "App: 0.7.0 · " + (Build.MANUFACTURER + " " + Build.MODEL).trim() +
                    " · Android " + Build.VERSION.RELEASE
        )
        val planId = plan?.version ?: "—"
        val schedules = plan?.playlists?.size ?: 0
        val files = plan?.media?.size ?: 0
        info.appendLine("Plano: $planId ($schedules programações, $files arquivos)")
        val trust = if (time.trusted) "(confiável)"
        else "(NÃO confiável — só programação padrão/sempre)"
        info.appendLine("Hora: " + Date(time.timeMs) + " " + trust)
        // Integer division by 1 MiB truncates, so 1.9 MB free shows as 1 MB.
        val freeMb = appState.mediaStore.freeBytes() / 1048576L
        var cacheBytes = 0L
        // Sums only the direct entries of the cache directory; listFiles returns null when it
        // cannot list, which leaves the total at 0.
        val cached = appState.mediaStore.cacheDir.listFiles()
        if (cached != null) {
            for (file in cached) cacheBytes += file.length()
        }
        info.appendLine("Espaço livre: $freeMb MB · cache ${cacheBytes / 1048576L} MB")
        info.appendLine("Exibições a enviar: " + appState.playsStore.pendingCount())
        info.appendLine("Situação: " + appState.status.value)
        val lastError = appState.lastError
        if (lastError != null) {
            info.appendLine("Último erro: $lastError")
        }
        AlertDialog.Builder(this).setTitle("Manutenção").setMessage(info.toString())
            .setPositiveButton("Atualizar agora", SettingsDialogListener(this, 0))
            .setNeutralButton("Trocar servidor", SettingsDialogListener(this, 1))
            .setNegativeButton("Config. do Android", SettingsDialogListener(this, 2))
            .show()
    }

    /**
     * Safe to call twice, since each block runs only on a non-null field and the field is nulled
     * afterwards.
     */
    fun releasePlayback() {
        playback?.apply {
            // Cleared before callbacks are removed and the player released, so code that checks
            // running stops using the controller.
            running = false
            PlayerStatus.playing = false
            handler.removeCallbacks(tickRunnable)
            writeReport()
            player.stop()
            player.release()
            // The drawable is detached before recycle so the view never draws a recycled bitmap.
            imageView.setImageDrawable(null)
            currentBitmap?.recycle()
            currentBitmap = null
        }
        playback = null

        artwork?.apply {
            handler.removeCallbacks(rotateRunnable)
            imageView.setImageDrawable(null)
            currentBitmap?.recycle()
            currentBitmap = null
        }
        artwork = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        setContentView(root)

        // Listens for layout changes on the root, whose size showContent prefers over the display
        // size.
        root.addOnLayoutChangeListener(LayoutChangeListener(2, this))

        // Como device owner, prende o app em modo quiosque (lock task).
        val manager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // Allowing the package first is what lets startLockTask pin it as device owner;
        // runCatching drops any failure so the player still starts.
        if (manager.isDeviceOwnerApp(packageName)) {
            manager.setLockTaskPackages(ComponentName(this, AdminReceiver::class.java), arrayOf(packageName))
            runCatching { startLockTask() }
        }
    }

    override fun onStart() {
        super.onStart()
        PlayerStatus.foreground = true
        // Reset to 0 every time the activity becomes visible.
        appState.prefs.sharedPreferences.edit().putLong("guardPausedUntil", 0L).apply()
        // Applied on each start because the system drops these flags when bars are shown.
        window.decorView.systemUiVisibility = IMMERSIVE_FLAGS

        val newScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        newScope.launch { startCollectors(this@MainActivity) }
        scope = newScope
    }

    override fun onStop() {
        super.onStop()
        PlayerStatus.foreground = false
        scope?.cancel()
        scope = null
        // Releasing here and nulling currentMode means the next showContent after a restart always
        // rebuilds.
        releasePlayback()
        currentMode = null
    }

    // Reaplica o modo imersivo sempre que a janela recupera o foco.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.decorView.systemUiVisibility = IMMERSIVE_FLAGS
        }
    }

    // "menu" abre o diálogo de manutenção direto; "voltar" nunca sai do app,
    // mas 5 toques em até 3s também abrem o diálogo.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the UP event triggers the dialog, so one press opens it once; MENU DOWN falls
        // through to super.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_MENU) {
            showMaintenanceDialog()
            return true
        }
        // Both DOWN and UP are consumed, so the default back action never runs.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                // elapsedRealtime is monotonic, so wall-clock changes cannot stretch or shrink the
                // 3 s window.
                val now = SystemClock.elapsedRealtime()
                keyPresses.addLast(now)
                // Presses at 0, 700, 1400, 2100 and 2800 ms reach 5 and open the dialog; a press
                // at 3500 ms would first drop the one at 0.
                while (keyPresses.isNotEmpty() && now - keyPresses.first() > 3000L) keyPresses.removeFirst()
                if (keyPresses.size >= 5) { keyPresses.clear(); showMaintenanceDialog() }
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    // kind = (portrait, arte, ticker).
    fun showContent(kind: Triple<Boolean, Boolean, Boolean>) {
        // Skips the rebuild only if the same layout is already live; after onStop currentMode is
        // null, so it rebuilds.
        if (currentMode == "player" && currentContent == kind && playback != null) return
        val (portrait, hasArt, showTicker) = kind
        releasePlayback()

        currentMode = "player"
        currentContent = kind
        root.removeAllViews()

        // Before the first layout root reports 0×0, so the display's real size is used instead.
        val sz = if (root.width > 0 && root.height > 0) root.width to root.height else {
            val p = Point()
            windowManager.defaultDisplay.getRealSize(p)
            p.x to p.y
        }
        val (sw, sh) = sz
        screenSize = sw to sh
        // Rotation applies only to a portrait plan on a landscape screen; a portrait plan on a
        // portrait screen keeps the portrait layout without rotation.
        val rotate = portrait && sw > sh

        // Plano portrait numa tela landscape: tudo é montado numa camada
        // com largura/altura trocadas e girada 90°.
        val rot = FrameLayout(this)
        // A sh×sw layer centred in root and turned 90° exactly covers the sw×sh screen.
        val rotParams = if (rotate) FrameLayout.LayoutParams(sh, sw, Gravity.CENTER)
        else FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        if (rotate) rot.rotation = 90f
        root.addView(rot, rotParams)
        // lw and lh are the layer's logical size; every size below is measured in it.
        val (lw, lh) = if (rotate) sh to sw else sw to sh

        // On 1920×1080 rotated to 1080×1920 the ticker gets 144 px, leaving bodyH 1776.
        val tickerBase = if (showTicker) (lh * TICKER_FRACTION).toInt() else 0
        val bodyH = lh - tickerBase

        // A arte fica à direita (landscape) ou embaixo (portrait), com 25%.
        val artW = if (hasArt && !portrait) (lw * 0.25f).toInt() else 0
        val artH = if (hasArt && portrait) (bodyH * 0.25f).toInt() else 0
        val mediaW = lw - artW
        val mediaH = bodyH - artH

        val mediaArea = FrameLayout(this)
        rot.addView(mediaArea, FrameLayout.LayoutParams(mediaW, mediaH, Gravity.TOP or Gravity.START))

        if (hasArt) {
            val artView = ImageView(this)
            artView.scaleType = ImageView.ScaleType.FIT_CENTER
            val artParams = if (portrait) {
                // Placed by margin under the media area, at top 1332 in the rotated example.
                FrameLayout.LayoutParams(lw, artH, Gravity.TOP or Gravity.START).apply { topMargin = mediaH }
            } else {
                FrameLayout.LayoutParams(artW, bodyH, Gravity.TOP or Gravity.START).apply { leftMargin = mediaW }
            }
            rot.addView(artView, artParams)
            val rotator = SideSlideRotator(
                appState, artView,
                if (portrait) lw else artW,
                if (portrait) artH else bodyH
            )
            // Kept in artwork so releasePlayback can stop its callbacks and free its bitmap.
            rotator.showNextSlide()
            artwork = rotator
        }

        if (showTicker) {
            val tickerView = TickerView(this, appState)
            // Sits under the body at top bodyH and spans the full logical width.
            rot.addView(tickerView, FrameLayout.LayoutParams(lw, tickerBase, Gravity.TOP or Gravity.START).apply {
                topMargin = bodyH
            })
        }

        // Inflated without attaching, then added below with explicit match-parent params.
        val playbackView = layoutInflater.inflate(
            if (rotate) R.layout.player_view_portrait else R.layout.player_view,
            mediaArea, false
        ) as PlayerView
        val imageView = ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE
        }
        // Added last, so it draws above the image, which draws above the player; image and label
        // start hidden.
        val label = createLabel(
            appState.prefs.sharedPreferences.getString("screenName", null)?.let { "$it · aguardando programação" }
                ?: "Aguardando programação",
            16f, Color.parseColor("#334155")
        ).apply { gravity = Gravity.CENTER; visibility = View.GONE }
        mediaArea.addView(playbackView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mediaArea.addView(imageView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mediaArea.addView(label, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // running and PlayerStatus.playing are set before showNext(), mirroring the order in
        // releasePlayback.
        playback = PlaybackController(this, appState, playbackView, imageView, label, mediaW, mediaH)
            .apply {
                running = true
                PlayerStatus.playing = true
                showNext()
            }
    }

    fun createLabel(
        text: String, size: Float, color: Int, bold: Boolean = false, mono: Boolean = false,
    ): TextView {
        val view = TextView(this)
        view.text = text
        view.setTextColor(color)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        // Monospace is set before bold so the bold style is applied to it; the reverse order would
        // lose the bold.
        if (mono) view.typeface = Typeface.MONOSPACE
        if (bold) view.setTypeface(view.typeface, Typeface.BOLD)
        if (mono) view.letterSpacing = 0.15f
        return view
    }

    companion object {
        /** Altura do ticker como fração da altura da tela. */
        const val TICKER_FRACTION = 0.075f

        // Tela cheia imersiva, sem barras de status e navegação.
        private const val IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                /**
                 * Sticky immersive mode hides status and navigation bars and lets them reappear
                 * only briefly on a swipe.
                 */
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
}
