/*
 * Runs the main screen zone. Each showNext call closes and logs the previous play, then picks the
 * next item from the current plan and either shows a decoded image, plays a video, or clears the
 * screen and waits. Playlists and items are filtered by schedule rules against the session clock.
 * A cursor advances inside one playlist before moving on to the next. Every path posts
 * tickRunnable on the main-thread handler, and activeReport, cursor, rotation and currentBitmap
 * carry state from one call to the next.
 */
package app.player;

import A.A_2;
import A.z_2;

import B0.Y_2;

import F.d0_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import br.com.mivovel.player.MainActivity;
import br.com.mivovel.player.NowPlaying;
import br.com.mivovel.player.PlanFeed;
import br.com.mivovel.player.PlanItem;
import br.com.mivovel.player.PlanMedia;
import br.com.mivovel.player.PlanPlaylist;
import br.com.mivovel.player.Play;
import br.com.mivovel.player.ScheduleRule;
import br.com.mivovel.player.ScreenPlan;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import y.X_2;
import y.Z_2;

/**
 * Reprodutor principal: exibe vídeos e rotaciona imagens pelo tempo configurado.
 * Ao trocar de item registra a veiculação do item anterior (proof-of-play).
 */
public final class PlaybackController {

    public static final PlaybackControllerCompanion Companion = new PlaybackControllerCompanion();

    public final SyncManager session;

    public final PlayerView playerView;
    public final ImageView imageView;
    public final TextView statusText;
    /**
     * Decode target for images: the sample size keeps doubling only while both halved dimensions
     * stay at or above maxWidth and maxHeight.
     */
    public final int maxWidth;
    public final int maxHeight;

    public final Handler handler;
    public final y.D_2 player;
    /**
     * Per-feed counters keyed by feedId; each value is the next position to play and is never
     * reset, so a feed resumes where it stopped even after other playlists ran.
     */
    public final LinkedHashMap rotation;
    public final A_2 tickRunnable;

    /**
     * showNext checks this after cancelling the pending tick, so clearing it stops the loop;
     * volatile makes a write from another thread visible here.
     */
    public volatile boolean running;
    /**
     * Playlist id and item index of the last chosen item; null when nothing was eligible. It is
     * matched by id, so it survives a rebuilt plan as long as that playlist stays eligible.
     */
    public PlaylistCursor cursor;

    /**
     * Play opened when an item starts and closed by writeReport; null between those points, so
     * each play is written at most once.
     */
    public CurrentMedia activeReport;

    /**
     * Bitmap currently shown by imageView; whoever replaces or clears it detaches it from the view
     * first and then recycles it.
     */
    public Bitmap currentBitmap;

    public PlaybackController(
        MainActivity activity,
        SyncManager session,
        PlayerView playerView,
        ImageView imageView,
        TextView statusText,
        int maxWidth,
        int maxHeight
    ) {
        this.session = session;
        this.playerView = playerView;
        this.imageView = imageView;
        this.statusText = statusText;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        // Main-looper handler: ticks and all view changes run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());

        // LoadControl conservador: pouco buffer em RAM.
        y.p_2 builder = new y.p_2(activity);
        // These calls take the same literals as the load control below (500, 1000, 2000 and 10000
        // ms); changing a value there means changing the matching literal here.
        y.l_2.a(500, 0, "bufferForPlaybackMs", "0");
        y.l_2.a(1000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        y.l_2.a(2000, 500, "minBufferMs", "bufferForPlaybackMs");
        y.l_2.a(2000, 1000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        y.l_2.a(10000, 2000, "maxBufferMs", "minBufferMs");
        I.e_2 allocator = new I.e_2();
        y.l_2 loadControl = new y.l_2(allocator, 2000, 10000, 500, 1000);
        u.l_2.i(!builder.u_3);
        builder.f = new F.n_2(1, loadControl);
        u.l_2.i(!builder.u_3);
        builder.u_3 = true;

        y.D_2 exo = new y.D_2(builder);
        // Attached to the view once; every later item reuses this same player instead of creating
        // a new one.
        playerView.setPlayer(exo);
        this.player = exo;

        this.rotation = new LinkedHashMap();

        this.tickRunnable = new A_2(8, this);

        PlayerErrorListener errorListener = new PlayerErrorListener(this);
        // Playback errors go to PlayerErrorListener, which holds a reference to this controller.
        this.player.l.a(errorListener);
    }

    /** Exibe o próximo item (multi-playlist, com rotação por prioridade). */
    public final void showNext() {
        // Cancels any pending tick first, so a direct call and a timed call never leave two ticks
        // queued.
        handler.removeCallbacks(tickRunnable);

        // Returning here after the cancel leaves no tick pending, which is what stops the loop.
        if (!running) return;

        // Reinicia a referência de tempo a cada item.
        ClockAnchor.anchorElapsed = SystemClock.elapsedRealtime();
        // windowMs stays at 10000 if the call ends without starting an item; it is widened to the
        // item's duration once one starts.
        ClockAnchor.windowMs = 10000L;

        // Encerra e registra a veiculação do item anterior (proof-of-play)
        writeReport();

        // Read fresh on each call, so plan changes take effect at the next item; a null plan
        // leaves selection null and leads to the idle screen.
        ScreenPlan plan = (ScreenPlan) this.session.planState.b();
        // One clock reading serves every schedule check and the start time of the play opened in
        // this call.
        TrustedTime clock = this.session.timeSource.now();

        M0.g_2 selection = null;
        if (plan != null) {
            long nowMs = clock.timeMs;
            // Em cada playlist, mantém só os itens sem regra ou com regra válida agora;
            // sem hora confiável, só os itens sem regra.
            Iterable playlists = plan.playlists;
            List mapped = new ArrayList(N0.k_2.X(playlists, 10));
            for (Object element : playlists) {
                PlanPlaylist playlist = (PlanPlaylist) element;
                List items = playlist.items;
                // This first scan avoids copying playlists that have nothing to remove; a copy is
                // built only when at least one item must go.
                if (!items.isEmpty()) {
                    boolean hasInactiveRule = false;
                    for (Object itemElement : items) {
                        ScheduleRule rule = ((PlanItem) itemElement).schedule;
                        // Without a trusted clock, any item carrying a rule counts as inactive.
                        if (rule != null && !(clock.trusted && D1.d_2.z(rule, nowMs, plan.config.timeZone))) {
                            hasInactiveRule = true;
                            break;
                        }
                    }
                    if (hasInactiveRule) {
                        List filteredItems = new ArrayList();
                        for (Object itemElement : playlist.items) {
                            ScheduleRule rule = ((PlanItem) itemElement).schedule;
                            if (rule == null || (clock.trusted && D1.d_2.z(rule, nowMs, plan.config.timeZone))) {
                                filteredItems.add(itemElement);
                            }
                        }
                        // The copy keeps id, name, fallback flag and schedule, so cursor matching
                        // by id still works.
                        playlist = new PlanPlaylist(playlist.id, playlist.name, playlist.fallback, playlist.schedule, filteredItems);
                    }
                }
                mapped.add(playlist);
            }
            // Playlists whose items were all filtered out are dropped here, before eligibility.
            List nonEmpty = new ArrayList();
            for (Object element : mapped) {
                if (!(((PlanPlaylist) element).items.isEmpty())) {
                    nonEmpty.add(element);
                }
            }

            // Elegíveis: playlists normais cujo agendamento vale agora; sem hora confiável,
            // só as de agendamento "always". Sem nenhuma, usa as de fallback.
            List eligible = new ArrayList();
            for (Object element : nonEmpty) {
                PlanPlaylist playlist = (PlanPlaylist) element;
                if (!playlist.fallback && (clock.trusted
                    ? D1.d_2.z(playlist.schedule, nowMs, plan.config.timeZone)
                    : Z0.g_2.a(playlist.schedule.mode, "always"))) {
                    eligible.add(element);
                }
            }
            // Fallbacks never mix with normal playlists: a single eligible normal playlist hides
            // every fallback.
            if (eligible.isEmpty()) {
                eligible = new ArrayList();
                for (Object element : nonEmpty) {
                    if (((PlanPlaylist) element).fallback) {
                        eligible.add(element);
                    }
                }
            }

            if (!eligible.isEmpty()) {
                // Avança dentro da playlist atual; ao terminar, passa para a próxima elegível.
                PlaylistCursor currentCursor = this.cursor;
                // Stays -1 when there is no cursor or when its playlist is no longer eligible.
                int currentListIndex = -1;
                if (currentCursor != null) {
                    int idx = 0;
                    for (Object element : eligible) {
                        if (Z0.g_2.a(((PlanPlaylist) element).id, currentCursor.playlistId)) {
                            currentListIndex = idx;
                            break;
                        }
                        idx++;
                    }
                }

                int candidateIndex;
                // Example: with eligible [A with 3 items, B with 2], a cursor at A index 1 gives A
                // index 2. At A index 2 the candidate 3 is not below 3, so the else branch picks B
                // index 0.
                if (currentCursor != null && currentListIndex >= 0
                    && (candidateIndex = currentCursor.index + 1)
                        < ((PlanPlaylist) eligible.get(currentListIndex)).items.size()) {
                    PlanPlaylist nextPlaylist = (PlanPlaylist) eligible.get(currentListIndex);
                    Integer nextItemIndex = Integer.valueOf(candidateIndex);
                    selection = new M0.g_2(nextPlaylist, nextItemIndex);
                } else {
                    // With currentListIndex -1 this gives 0, so a lost cursor restarts at the
                    // first eligible playlist; from the last playlist it wraps back to 0.
                    int nextListIndex = (currentListIndex + 1) % eligible.size();
                    PlanPlaylist nextPlaylist = (PlanPlaylist) eligible.get(nextListIndex);
                    Integer nextItemIndex = 0;
                    selection = new M0.g_2(nextPlaylist, nextItemIndex);
                }
                PlanPlaylist playlist = (PlanPlaylist) selection.f;
                int index = ((Number) selection.g).intValue();
                // The cursor moves before the media is checked, so a missing or undecodable file
                // is passed over on the next call rather than retried.
                this.cursor = new PlaylistCursor(index, playlist.id);
            } else {
                this.cursor = null;
            }
        }

        // Reached with no plan or no eligible playlist; the status text is shown instead of media.
        if (selection == null) {
            // Sem mídia elegível: limpa o player e aguarda o próximo tick
            this.player.O();
            this.playerView.setVisibility(View.GONE);
            this.imageView.setVisibility(View.GONE);
            this.statusText.setVisibility(View.VISIBLE);
            this.session.nowPlaying = null;

            // The drawable is cleared before recycle, so the view never draws a recycled bitmap.
            Bitmap previous = this.currentBitmap;
            if (previous != null) {
                this.currentBitmap = null;
                this.imageView.setImageDrawable(null);
                previous.recycle();
            }
            // Keeps polling every 5 s until something becomes eligible.
            handler.postDelayed(tickRunnable, 5000L);
            return;
        }

        PlanPlaylist playlist = (PlanPlaylist) selection.f;
        int itemIndex = ((Number) selection.g).intValue();
        PlanItem planItem = (PlanItem) playlist.items.get(itemIndex);

        // Resolve a mídia do item: a direta ou a próxima do feed, em rodízio
        String itemMediaId = planItem.mediaId;
        String feedId = planItem.feedId;
        Resolved resolved;
        // Feed items take their media from the feed in turn; the report id is then the feed id,
        // not the chosen media id.
        if (feedId != null) {
            PlanFeed feed = null;
            for (Object element : plan.feeds) {
                if (Z0.g_2.a(((PlanFeed) element).id, feedId)) {
                    feed = (PlanFeed) element;
                    break;
                }
            }
            List feedMedia;
            if (feed != null && !(feedMedia = feed.mediaIds).isEmpty()) {
                // Example: for a feed with 3 media and a stored counter of 4, index 4 % 3 = 1
                // plays and 5 is stored.
                Integer count = (Integer) rotation.get(feedId);
                int position;
                if (count != null) {
                    position = count;
                } else {
                    position = 0;
                }
                // The counter advances before the file check, so a feed entry whose file is
                // missing is skipped, not retried.
                rotation.put(feedId, position + 1);
                String feedMediaId = (String) feedMedia.get(position % feedMedia.size());
                resolved = new Resolved(feedMediaId, feedId);
            } else {
                // If the feed is unknown or empty, the item's own mediaId is used, still reported
                // under the feed id.
                resolved = new Resolved(itemMediaId, feedId);
            }
        } else {
            resolved = new Resolved(itemMediaId, itemMediaId);
        }

        PlanMedia media = null;
        for (Object element : plan.media) {
            if (Z0.g_2.a(((PlanMedia) element).id, resolved.mediaId)) {
                media = (PlanMedia) element;
                break;
            }
        }
        PlanMedia resolvedMedia = media;
        // fileFor only maps the file name; whether the file exists is tested next.
        File file = resolvedMedia != null
            ? this.session.mediaStore.fileFor(resolvedMedia.fileName)
            : null;

        if (resolvedMedia == null || file == null || !file.exists()) {
            // mídia ainda não baixada/verificada: pula adiante
            handler.postDelayed(tickRunnable, 500L);
            return;
        }

        // Registra o início da veiculação deste item
        activeReport = new CurrentMedia(
            resolved.reportId,
            playlist.id,
            clock.timeMs,
            clock.trusted,
            SystemClock.elapsedRealtime()
        );
        // nowPlaying carries the resolved media id, which for feed items differs from the report
        // id.
        this.session.nowPlaying = new NowPlaying(resolvedMedia.id, playlist.id);

        // Janela esperada para o item que vai começar agora
        ClockAnchor.windowMs = planItem.durationMs + 5000L;

        boolean isVideo = Z0.g_2.a(resolvedMedia.type, "video");
        // Vídeo: avança após a duração do item mais 5 s.
        long holdMs = planItem.durationMs + 5000L;
        if (isVideo) {
            playVideo(file, holdMs);
        } else {
            long dwellMs = planItem.durationMs;

            // Decodifica a imagem na resolução do ImageView para reduzir uso de RAM
            Object decodeResult;
            // Two passes: a bounds-only read, then a subsampled decode.
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), bounds);

                int sampleSize = 1;
                // Example: a 3840x2160 file with max 1920x1080. 3840/2 = 1920 and 2160/2 = 1080
                // both pass, so sampleSize becomes 2; 3840/4 = 960 fails, which leaves a 1920x1080
                // decode.
                while (
                    bounds.outWidth / (sampleSize * 2) >= this.maxWidth
                        && bounds.outHeight / (sampleSize * 2) >= this.maxHeight
                ) {
                    sampleSize *= 2;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                // RGB_565 stores two bytes per pixel and has no alpha, half the memory of the
                // default ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                decodeResult = BitmapFactory.decodeFile(file.getPath(), options);
            } catch (Throwable t) {
                decodeResult = M0.a_2.b(t);
            }

            // A null from decodeFile and an M0.h_2 result from the catch both leave bitmap null.
            // The next tick is then posted after 500 ms, with the cursor already moved on.
            Bitmap bitmap = (Bitmap) (!(decodeResult instanceof M0.h_2)
                ? decodeResult
                : null);
            if (bitmap == null) {
                handler.postDelayed(tickRunnable, 500L);
                return;
            }

            // Image mode stops the player and hides the video and status views before the image
            // appears.
            this.player.O();
            this.playerView.setVisibility(View.GONE);
            this.statusText.setVisibility(View.GONE);

            // The new bitmap goes into the view before the old one is recycled, so the view never
            // holds a recycled bitmap.
            Bitmap previous = this.currentBitmap;
            this.imageView.setImageBitmap(bitmap);
            this.imageView.setVisibility(View.VISIBLE);
            this.currentBitmap = bitmap;
            if (previous != null) {
                previous.recycle();
            }

            // Images stay at least 1 s, even with a zero or negative duration.
            long delay = dwellMs < 1000L ? 1000L : dwellMs;
            handler.postDelayed(tickRunnable, delay);
        }
    }

    // Encerra a veiculação atual e a grava no arquivo de plays (uma linha JSON por play).
    public final void writeReport() {
        // showNext calls this before every selection, so any item change, including a switch to
        // the idle screen, closes the previous play.
        try {
            CurrentMedia report = this.activeReport;
            if (report == null) return;
            // Cleared before the duration check, so a play shorter than 500 ms is dropped rather
            // than kept for later.
            this.activeReport = null;

            // Measured on elapsedRealtime, so wall-clock corrections do not change the duration.
            long durationMs = SystemClock.elapsedRealtime() - report.startedElapsed;
            // Ignora veiculações com menos de 500 ms
            if (durationMs < 500L) return;

            z_2 store = this.session.playsStore;
            // Each play gets a random UUID as its id.
            Play play = new Play(
                UUID.randomUUID().toString(),
                report.mediaId,
                report.playlistId,
                report.startedAt,
                durationMs,
                report.trusted
            );
            // Locking store.h keeps two writers from interleaving their lines in the same file.
            synchronized (store.h) {
                File playsFile = (File) store.g;
                String line = JsonCodec.json.b(Play.Companion.serializer(), play).concat("\n");
                Charset charset = d1.a_2.a;
                // Append mode keeps the existing lines and adds the new one at the end.
                FileOutputStream stream = new FileOutputStream(playsFile, true);
                try {
                    // On failure the stream is closed with the pending error passed in and the
                    // error is rethrown; on success it is closed with null.
                    D1.l_2.T(stream, line, charset);
                } catch (Throwable t) {
                    try {
                        throw t;
                    } finally {
                        D1.d_2.m(stream, t);
                    }
                }
                D1.d_2.m(stream, null);
            }
        } catch (Throwable t) {
            // Any failure, including checked I/O errors, leaves unchanged through sneakyRethrow.
            throw sneakyRethrow(t);
        }
    }

    // Relança exceções verificadas sem declará-las.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // Erasure makes this cast a no-op, so a checked exception is thrown without a throws
        // clause. It never returns; the RuntimeException return type only lets callers write throw
        // sneakyRethrow(t).
        throw (T) thrown;
    }

    private final void playVideo(File file, long holdMs) {
        // Troca para o player de vídeo, ocultando a imagem
        this.imageView.setVisibility(View.GONE);
        this.statusText.setVisibility(View.GONE);
        this.playerView.setVisibility(View.VISIBLE);

        // Substitui as mídias do player por este arquivo e inicia a reprodução.
        y.D_2 p = this.player;
        // A local file URI. The item gets an empty id and default clipping, live and metadata
        // settings.
        Uri uri = Uri.fromFile(file);
        M.r_2 clippingBuilder = new M.r_2();
        List streamKeys = Collections.emptyList();
        r.t_2 liveBuilder = new r.t_2();
        r.w_2 requestMetadata = r.w_2.a;
        r.v_2 localConfig = null;
        if (uri != null) {
            localConfig = new r.v_2(uri, null, null, streamKeys, Y_2.j, -9223372036854775807L);
        }
        r.y_2 mediaItem = new r.y_2(
            "",
            new r.s_2(clippingBuilder),
            localConfig,
            new r.u_2(liveBuilder),
            r.B_2.B,
            requestMetadata
        );
        // A one-item list, turned into sources through p.q.
        Y_2 mediaItems = B0.G_2.o(mediaItem);
        p.U();
        ArrayList sources = new ArrayList();
        for (int i = 0; i < mediaItems.i; i++) {
            r.y_2 item = (r.y_2) mediaItems.get(i);
            sources.add(p.q.b(item));
        }
        p.U();
        p.w(p.g0);
        p.s();
        p.H++;
        ArrayList holders = p.o;
        // Every existing entry in p.o is removed, and the order p.L is rebuilt without their
        // indices: values below size are dropped and the rest shift down by size.
        if (!holders.isEmpty()) {
            int size = holders.size();
            for (int i = size - 1; i >= 0; i--) {
                holders.remove(i);
            }
            d0_2 order = p.L;
            int[] shuffled = order.b;
            int[] kept = new int[shuffled.length - size];
            int removed = 0;
            for (int i = 0; i < shuffled.length; i++) {
                int value = shuffled[i];
                if (value >= 0 && value < size) {
                    removed++;
                } else {
                    // Example: size 2 and order [3, 0, 2, 1] give kept [1, 0].
                    kept[i - removed] = value >= 0 ? value - size : value;
                }
            }
            // The new Random is seeded from the old one, so its sequence follows on from it.
            long seed = order.a.nextLong();
            p.L = new d0_2(kept, new Random(seed));
        }
        ArrayList added = new ArrayList();
        for (int i = 0; i < sources.size(); i++) {
            F.a_2 source = (F.a_2) sources.get(i);
            X_2 holder = new X_2(source, p.p);
            added.add(holder);
            // New entries take positions from 0 upward; p.L is then extended by their count.
            holders.add(i, new y.C_2(holder.b, holder.a));
        }
        p.L = p.L.a(added.size());
        y.d0_2 timeline = new y.d0_2(holders, p.L);
        boolean emptyTimeline = timeline.p();
        int windowCount = timeline.d;
        if (!emptyTimeline && -1 >= windowCount) {
            throw new i1.o_2();
        }
        int firstWindow = timeline.a(p.G);
        Z_2 info = p.C(p.g0, timeline, p.D(timeline, firstWindow, -9223372036854775807L));
        int state = info.e;
        // With one file the timeline is not empty. Unless firstWindow is -1, lies outside it, or
        // the state is 1, newState becomes 2.
        int newState = (firstWindow == -1 || state == 1)
            ? state
            : (timeline.p() || firstWindow >= windowCount) ? 4 : 2;
        Z_2 newInfo = info.g(newState);
        long startMs = u.w_2.E(-9223372036854775807L);
        p.k.n.a(17, new y.F_2(added, p.L, firstWindow, startMs)).b();
        p.S(
            newInfo,
            0,
            !p.g0.b.a.equals(newInfo.b.a) && !p.g0.a.p(),
            4,
            p.t(newInfo),
            -1,
            false
        );
        p.F();
        p.K(true);
        // Video items advance after holdMs, whatever the real length of the file.
        handler.postDelayed(tickRunnable, holdMs);
        // The old bitmap is released only after the image view has been hidden.
        Bitmap previous = this.currentBitmap;
        if (previous != null) {
            this.currentBitmap = null;
            this.imageView.setImageDrawable(null);
            previous.recycle();
        }
    }
}
