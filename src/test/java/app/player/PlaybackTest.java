/*
 * Drives main-zone playback through a real MainActivity. Robolectric runs with native graphics, so
 * the PNGs written by png() decode into bitmaps whose width tells which file is on screen. plan()
 * builds single-quoted JSON, swaps the quotes and sets the result straight into planState, so no
 * sync fetches the plan; media files are written into the media store by name. start() pairs the
 * app, marks it active, makes the clock trusted or not, and sets up the activity. The tests then
 * move the main looper's virtual clock and read nowPlaying, the views and the plays file.
 */
package app.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import br.com.mivovel.player.App;
import br.com.mivovel.player.MainActivity;
import br.com.mivovel.player.Panel;
import br.com.mivovel.player.Play;
import br.com.mivovel.player.ScreenPlan;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Main-zone playback through MainActivity: turns, eligibility, video end and video errors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackTest {
    /**
     * Schedule JSON pieces. ALLDAY is weekly on all seven days from minute 0 to 1440 and is left
     * unclosed so that ANYTIME can close it as is, while EXPIRED first adds an endDate in the
     * past.
     */
    static final String ALWAYS = "{'mode':'always','days':[],'startMinute':0,'endMinute':0}";
    static final String ALLDAY = "{'mode':'weekly','days':[0,1,2,3,4,5,6],'startMinute':0,'endMinute':1440";
    static final String ANYTIME = ALLDAY + "}", EXPIRED = ALLDAY + ",'endDate':'2000-01-01'}";
    final SyncManager sync = ((App) RuntimeEnvironment.getApplication()).getSyncManager();
    Panel p;
    ActivityController<MainActivity> activity;
    PlaybackController pc;

    @Before
    public void panel() throws Exception {
        p = new Panel();
    }

    @After
    public void stop() throws Exception {
        if (activity != null) activity.pause().stop().destroy();
        p.server.shutdown();
    }

    /**
     * One playlist whose name equals its id, with the given default flag, schedule and items.
     */
    static String list(String id, boolean isDefault, String rule, String... items) {
        return "{'id':'" + id + "','name':'" + id + "','isDefault':" + isDefault + ",'schedule':" + rule
                + ",'items':[" + String.join(",", items) + "]}";
    }

    /**
     * more is appended raw inside the item, for example ",'feedId':'f1'" or ",'schedule':...".
     */
    static String item(String mediaId, long ms, String more) {
        return "{'mediaId':'" + mediaId + "','durationMs':" + ms + more + "}";
    }

    /**
     * sha256 is set to the id itself and bytes to 1. Nothing is downloaded here; the files are
     * written directly as id.ext.
     */
    static String media(String id, String kind, String ext) {
        return "{'id':'" + id + "','kind':'" + kind + "','url':'/media/" + id + "." + ext + "','sha256':'" + id
                + "','bytes':1,'mime':'x/" + ext + "','width':1,'height':1}";
    }

    /**
     * Every plan has the same four media (three images m1 to m3 and video v) and feed f1, which
     * lists m2 then m3.
     */
    void plan(String... playlists) {
        String json = "{'version':'v1','generatedAt':'2026-01-01T00:00:00Z',"
                + "'screen':{'id':'s1','name':'Hall','orientation':'landscape','timezone':'UTC'},"
                + "'playlists':[" + String.join(",", playlists) + "],'media':[" + media("m1", "image", "png") + ","
                + media("m2", "image", "png") + "," + media("m3", "image", "png") + "," + media("v", "video", "mp4")
                + "],'feeds':[{'id':'f1','name':'F','mediaIds':['m2','m3']}]}";
        // Single quotes keep the Java strings readable; they are turned into double quotes before
        // decoding.
        sync.planState.setValue(JsonConfig.json.decodeFromString(ScreenPlan.Companion.serializer(), json.replace('\'', '"')));
    }

    File file(String name) {
        return sync.mediaStore.fileFor(name);
    }

    /**
     * Square PNG of the given size. Its decoded width is what shownWidth() later reports.
     */
    void png(String name, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A paired app showing its plan: the paired loops run. */
    void start(boolean trustedClock) throws Exception {
        p.paired().sync.restartCollectors();
        sync.status.setValue(ActiveState.INSTANCE);
        // For an untrusted clock, the stored lastServerTimeMs is set one day (86,400,000 ms) ahead
        // of the device clock.
        if (trustedClock) sync.clockSync.saveServerTime(System.currentTimeMillis());
        else sync.prefs.sharedPreferences.edit().putLong("lastServerTimeMs", System.currentTimeMillis() + 86_400_000L).commit();
        // setup() runs create, start and resume, so playback begins before the test's first
        // assertion.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        pc = activity.get().getPlayback();
    }

    String now() {
        // Returns "playlist/media", or null while nothing is playing.
        return sync.nowPlaying == null ? null : sync.nowPlaying.playlistId + "/" + sync.nowPlaying.mediaId;
    }

    void advance(long ms) {
        // Moves the main looper's virtual clock forward and runs every task that falls due, such
        // as item hold timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    int shownWidth() {
        return ((BitmapDrawable) pc.imageView.getDrawable()).getBitmap().getWidth();
    }

    /** The play lines so far, as media/playlist/minMs[/maxMs] (default: the item's time plus the ms showing took). */
    void assertPlays(String... mediaPlaylistMs) throws Exception {
        // Each play line is one JSON Play. Their count must match exactly, and each must have a
        // trusted clock.
        List<String> lines = Files.readAllLines(sync.playsStore.file.toPath());
        assertEquals(mediaPlaylistMs.length, lines.size());
        for (int i = 0; i < lines.size(); i++) {
            Play p = JsonConfig.json.decodeFromString(Play.Companion.serializer(), lines.get(i));
            String[] want = mediaPlaylistMs[i].split("/");
            assertEquals(want[0] + "/" + want[1], p.mediaId + "/" + p.playlistId);
            // For example, "m1/A/2000" accepts 2000 to 2199 ms, while "v/A/2000/10000" accepts
            // 2000 to 9999.
            long ms = Long.parseLong(want[2]), max = want.length > 3 ? Long.parseLong(want[3]) : ms + 200;
            assertTrue(lines.get(i), p.durationMs >= ms && p.durationMs < max && p.clockTrusted);
        }
    }

    /** Runs main and playback loopers until the condition holds (at most 10 s of real time). */
    void pump(BooleanSupplier until) throws Exception {
        // The deadline is in real time. Each round moves the main clock 10 ms, runs the player's
        // playback looper and then the main looper, and sleeps 1 ms between rounds.
        long end = System.currentTimeMillis() + 10_000;
        while (!until.getAsBoolean() && System.currentTimeMillis() < end) {
            advance(10);
            shadowOf(pc.player.getPlaybackLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        // Checked once more so that running out of time fails with an assertion.
        assertTrue(until.getAsBoolean());
    }

    @Test
    public void playlistsAndFeedTakeTurnsAndPlaysAreLogged() throws Exception {
        png("m1.png", 10);
        png("m2.png", 20);
        png("m3.png", 30);
        // A has one fixed image. B has one feed item whose media rotate through f1's list, so B
        // shows m2 on its first turn and m3 on its next.
        plan(list("A", false, ALWAYS, item("m1", 2000, "")), list("B", false, ANYTIME, item("x", 3000, ",'feedId':'f1'")));
        start(true);
        assertEquals("A/m1", now());
        assertEquals(10, shownWidth());
        advance(2000);
        assertEquals("B/m2", now());
        assertEquals(20, shownWidth());
        advance(3000);
        assertEquals("A/m1", now());
        advance(2000);
        assertEquals("B/m3", now());
        assertEquals(30, shownWidth());
        // Only three lines are expected: the fourth item is still on screen. The feed item's play
        // is logged under the feed id f1, not under m2.
        assertPlays("m1/A/2000", "f1/B/3000", "m1/A/2000");
    }

    @Test
    public void playThatCannotBeWrittenDoesNotStopPlayback() throws Exception {
        png("m1.png", 10);
        png("m2.png", 20);
        plan(list("A", false, ALWAYS, item("m1", 2000, ""), item("m2", 2000, "")));
        // a folder where the plays file goes: every append fails
        assertTrue(sync.playsStore.file.mkdirs());
        // Playback must keep advancing through both items even though every play write fails.
        start(true);
        advance(2000);
        assertEquals("A/m2", now());
        advance(2000);
        assertEquals("A/m1", now());
    }

    @Test
    public void eligibilityFollowsClockTrustAndFallsBackThenWaits() throws Exception {
        png("m1.png", 10);
        png("m2.png", 20);
        png("m3.png", 30);
        String fallback = list("F", true, ALWAYS, item("m3", 1000, ""));
        plan(list("A", false, ALWAYS, item("m1", 1000, ",'schedule':" + ALWAYS), item("m2", 1000, "")),
                list("B", false, ANYTIME, item("m1", 1000, "")), fallback);
        // Starts with an untrusted clock. Across three 1 s holds only A/m2 plays: the weekly
        // playlist B and A's item with its own schedule are both passed over, and default F is not
        // used while A has an eligible item.
        start(false);
        for (int i = 0; i < 3; i++, advance(1000)) assertEquals("A/m2", now());

        // Trusting the clock and leaving only an expired B makes nothing scheduled eligible, so
        // the default playlist F takes over.
        sync.clockSync.saveServerTime(System.currentTimeMillis());
        plan(list("B", false, EXPIRED, item("m1", 1000, "")), fallback);
        advance(1000);
        assertEquals("F/m3", now());

        // With neither an eligible playlist nor a default, nothing plays. The image is hidden and
        // the status text shows the screen name with the waiting message.
        plan(list("B", false, EXPIRED, item("m1", 1000, "")));
        advance(1000);
        assertNull(now());
        assertEquals(View.VISIBLE, pc.statusText.getVisibility());
        assertEquals(View.GONE, pc.imageView.getVisibility());
        assertEquals("Hall · aguardando programação", pc.statusText.getText().toString());
        plan(fallback);
        // Playback must resume on its own within 5 s once a default exists again.
        advance(5000);
        assertEquals("F/m3", now());
    }

    @Test
    public void videoEndingShowsNextItem() throws Exception {
        // A real video file, so the player plays it to its actual end.
        Files.copy(Paths.get("stubs/sample/media/video.mp4"), file("v.mp4").toPath());
        png("m1.png", 10);
        plan(list("A", false, ALWAYS, item("v", 10_000, ""), item("m1", 1000, "")));
        start(true);
        assertEquals("A/v", now());
        // While the video plays, the player view is shown. It must be hidden again once the next
        // item, an image, is up.
        assertEquals(View.VISIBLE, pc.playerView.getVisibility());
        pump(() -> "A/m1".equals(now()));
        assertEquals(View.GONE, pc.playerView.getVisibility());
        assertPlays("v/A/2000/10000"); // the 2 s clip ended before the item's 15 s hold
    }

    @Test
    public void unreadableVideoIsNamedInLastErrorAndRetried() throws Exception {
        // A directory at the video's file path makes the file unreadable to the player.
        assertTrue(file("v.mp4").mkdir());
        plan(list("A", false, ALWAYS, item("v", 10_000, "")));
        start(true);
        assertEquals("A/v", now());
        // The player's error is reported in lastError as the kind of media plus the player's error
        // code name.
        pump(() -> sync.lastError != null);
        assertEquals("vídeo: ERROR_CODE_IO_FILE_NOT_FOUND", sync.lastError);
        // Taken in elapsed time right after the failure, so any later progress stamp proves a new
        // attempt.
        long failedAt = SystemClock.elapsedRealtime();
        advance(1000);
        assertTrue(PlayerStatus.lastProgressAt > failedAt); // the 15 s hold gave way to a retry after 1 s
    }
}
