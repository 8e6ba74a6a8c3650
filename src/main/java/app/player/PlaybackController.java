/*
 * Runs the main screen zone. Each showNext call closes and logs the previous play, then picks the
 * next item from the current plan and either shows a decoded image, plays a video, or clears the
 * screen and waits. Playlists and items are filtered by schedule rules against the session clock.
 * A cursor advances inside one playlist before moving on to the next. Every path posts
 * tickRunnable on the main-thread handler, and activeReport, cursor, rotation and currentBitmap
 * carry state from one call to the next.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import kotlin.Pair;

import storage.PlaysStore;

/**
 * Reprodutor principal: exibe vídeos e rotaciona imagens pelo tempo configurado.
 * Ao trocar de item registra a veiculação do item anterior (proof-of-play).
 */
public final class PlaybackController {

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
    public final ExoPlayer player;
    /**
     * Per-feed counters keyed by feedId; each value is the next position to play and is never
     * reset, so a feed resumes where it stopped even after other playlists ran.
     */
    public final LinkedHashMap rotation;
    public final Runnable tickRunnable;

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
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
            .setBufferDurationsMs(2000, 10000, 500, 1000)
            .build();

        ExoPlayer exo = new ExoPlayer.Builder(activity).setLoadControl(loadControl).build();
        // Attached to the view once; every later item reuses this same player instead of creating
        // a new one.
        playerView.setPlayer(exo);
        this.player = exo;

        this.rotation = new LinkedHashMap();

        this.tickRunnable = this::showNext;

        PlayerErrorListener errorListener = new PlayerErrorListener(this);
        // Playback errors go to PlayerErrorListener, which holds a reference to this controller.
        this.player.addListener(errorListener);
    }

    /** Exibe o próximo item (multi-playlist, com rotação por prioridade). */
    public final void showNext() {
        // Cancels any pending tick first, so a direct call and a timed call never leave two ticks
        // queued.
        handler.removeCallbacks(tickRunnable);

        // Returning here after the cancel leaves no tick pending, which is what stops the loop.
        if (!running) return;

        // Reinicia a referência de tempo a cada item.
        PlayerStatus.lastProgressAt = SystemClock.elapsedRealtime();
        // idleAllowanceMs stays at 10000 if the call ends without starting an item; it is widened to
        // the item's duration once one starts.
        PlayerStatus.idleAllowanceMs = 10000L;

        // Encerra e registra a veiculação do item anterior (proof-of-play)
        writeReport();

        // Read fresh on each call, so plan changes take effect at the next item; a null plan
        // leaves selection null and leads to the idle screen.
        ScreenPlan plan = this.session.planState.getValue();
        // One clock reading serves every schedule check and the start time of the play opened in
        // this call.
        TrustedTime clock = this.session.clockSync.readTrustedTime();

        Pair<PlanPlaylist, Integer> selection = null;
        if (plan != null) {
            long nowMs = clock.timeMs;
            // Em cada playlist, mantém só os itens sem regra ou com regra válida agora;
            // sem hora confiável, só os itens sem regra.
            Iterable playlists = plan.playlists;
            List mapped = new ArrayList(plan.playlists.size());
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
                        if (rule != null && !(clock.trusted && rule.isActiveAt(nowMs, plan.screen.timezone))) {
                            hasInactiveRule = true;
                            break;
                        }
                    }
                    if (hasInactiveRule) {
                        List filteredItems = new ArrayList();
                        for (Object itemElement : playlist.items) {
                            ScheduleRule rule = ((PlanItem) itemElement).schedule;
                            if (rule == null || (clock.trusted && rule.isActiveAt(nowMs, plan.screen.timezone))) {
                                filteredItems.add(itemElement);
                            }
                        }
                        // The copy keeps id, name, fallback flag and schedule, so cursor matching
                        // by id still works.
                        playlist = new PlanPlaylist(playlist.id, playlist.name, playlist.isDefault, playlist.schedule, filteredItems);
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
                if (!playlist.isDefault && (clock.trusted
                    ? playlist.schedule.isActiveAt(nowMs, plan.screen.timezone)
                    : Objects.equals(playlist.schedule.mode, "always"))) {
                    eligible.add(element);
                }
            }
            // Fallbacks never mix with normal playlists: a single eligible normal playlist hides
            // every fallback.
            if (eligible.isEmpty()) {
                eligible = new ArrayList();
                for (Object element : nonEmpty) {
                    if (((PlanPlaylist) element).isDefault) {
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
                        if (Objects.equals(((PlanPlaylist) element).id, currentCursor.playlistId)) {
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
                    selection = new Pair<>(nextPlaylist, nextItemIndex);
                } else {
                    // With currentListIndex -1 this gives 0, so a lost cursor restarts at the
                    // first eligible playlist; from the last playlist it wraps back to 0.
                    int nextListIndex = (currentListIndex + 1) % eligible.size();
                    PlanPlaylist nextPlaylist = (PlanPlaylist) eligible.get(nextListIndex);
                    Integer nextItemIndex = 0;
                    selection = new Pair<>(nextPlaylist, nextItemIndex);
                }
                PlanPlaylist playlist = selection.getFirst();
                int index = selection.getSecond();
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
            this.player.stop();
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

        PlanPlaylist playlist = selection.getFirst();
        int itemIndex = selection.getSecond();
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
                if (Objects.equals(((PlanFeed) element).id, feedId)) {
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
            if (Objects.equals(((PlanMedia) element).id, resolved.mediaId)) {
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
        PlayerStatus.idleAllowanceMs = planItem.durationMs + 5000L;

        boolean isVideo = Objects.equals(resolvedMedia.kind, "video");
        // Vídeo: avança após a duração do item mais 5 s.
        long holdMs = planItem.durationMs + 5000L;
        if (isVideo) {
            playVideo(file, holdMs);
        } else {
            long dwellMs = planItem.durationMs;

            // Decodifica a imagem na resolução do ImageView para reduzir uso de RAM
            Bitmap decodeResult;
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
                decodeResult = null;
            }

            // A null from decodeFile and a failure caught above both leave bitmap null.
            // The next tick is then posted after 500 ms, with the cursor already moved on.
            Bitmap bitmap = decodeResult;
            if (bitmap == null) {
                handler.postDelayed(tickRunnable, 500L);
                return;
            }

            // Image mode stops the player and hides the video and status views before the image
            // appears.
            this.player.stop();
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

            PlaysStore store = this.session.playsStore;
            // Each play gets a random UUID as its id.
            Play play = new Play(
                UUID.randomUUID().toString(),
                report.mediaId,
                report.playlistId,
                report.startedAt,
                durationMs,
                report.trusted
            );
            // Locking store.lock keeps two writers from interleaving their lines in the same file.
            synchronized (store.lock) {
                File playsFile = store.file;
                String line = JsonConfig.json.encodeToString(Play.Companion.serializer(), play).concat("\n");
                // Append mode keeps the existing lines and adds the new one at the end; the stream
                // is closed on success and on failure, and a failure goes on to the catch below.
                try (FileOutputStream stream = new FileOutputStream(playsFile, true)) {
                    stream.write(line.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Throwable t) {
            // A failed write (disk full, file not openable) loses this play only: playback goes on.
            Log.w("MidiaPlayer", "veiculação não gravada", t);
        }
    }

    private final void playVideo(File file, long holdMs) {
        // Troca para o player de vídeo, ocultando a imagem
        this.imageView.setVisibility(View.GONE);
        this.statusText.setVisibility(View.GONE);
        this.playerView.setVisibility(View.VISIBLE);

        // Substitui as mídias do player por este arquivo e inicia a reprodução.
        ExoPlayer p = this.player;
        // A local file URI, as a media item with default settings.
        p.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)));
        p.prepare();
        p.play();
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
