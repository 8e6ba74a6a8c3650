/*
 * Runs the paired sync loops against a dispatcher that answers each route by path and call count,
 * and records every request. The tests check the heartbeat body and that a refresh command leads
 * to another plan fetch, that a failed refresh lands in lastError, and that plays go up in batches
 * of 500 with a failed batch kept queued. tearDown cancels the sync scope and shuts the server so
 * loops do not leak into the next test.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.media3.ui.PlayerView;
import br.com.mivovel.player.App;
import br.com.mivovel.player.HeartbeatRequest;
import br.com.mivovel.player.MainActivity;
import br.com.mivovel.player.NowPlaying;
import br.com.mivovel.player.Panel;
import br.com.mivovel.player.Play;
import br.com.mivovel.player.PlaysRequest;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import kotlinx.coroutines.CoroutineScopeKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final SyncManager sync = app.getSyncManager();
    /**
     * Copy-on-write because the dispatcher adds from the server's threads while the test thread
     * reads.
     */
    private final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();
    private Panel p;

    @Before
    public void setUp() throws Exception {
        p = new Panel();
    }

    /** Serves the routes through replies(path, nth call of that path), stores a token and restarts the loops. */
    private void startPaired(BiFunction<String, Integer, String> replies) throws Exception {
        p.server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                seen.add(r);
                // Strips the query so "/api/player/plan?version=v1" counts as the plan route.
                String path = r.getPath().replaceAll("\\?.*", "");
                // seen.add runs first, so n includes this call: the first plan fetch gets n == 1.
                String body = replies.apply(path, calls(path).size());
                // A null reply becomes HTTP 500, which the client turns into an IOException and
                // the loops into lastError.
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        // The dispatcher is set before the loops restart, so their first requests already reach
        // it.
        p.paired().sync.restartCollectors();
    }

    private List<RecordedRequest> calls(String path) {
        return seen.stream().filter(r -> r.getPath().startsWith(path)).collect(Collectors.toList());
    }

    private static String body(RecordedRequest r) {
        // Reads a clone so the recorded body is not consumed and can be read again.
        return r.getBody().clone().readUtf8();
    }

    /** Closes n plays the way playback does at each item change. */
    private List<String> writePlays(int n) {
        PlaybackController playback = new PlaybackController(Robolectric.buildActivity(MainActivity.class).get(), sync,
            new PlayerView(app), new ImageView(app), new TextView(app), 100, 100);
        for (int i = 0; i < n; i++) {
            playback.activeReport = new CurrentMedia("m" + i, "p1", 1000L + i, true, android.os.SystemClock.elapsedRealtime() - 800);
            // Each writeReport call closes activeReport as one line in playsStore.
            playback.writeReport();
        }
        playback.player.release();
        // ids() goes through pending(), which returns at most 500, so writePlays(502) gives back
        // only the 500 oldest.
        return ids();
    }

    private List<String> ids() {
        return sync.playsStore.pending().stream().map(p -> p.playId).collect(Collectors.toList());
    }

    private static String now() {
        return "\"serverTime\":" + System.currentTimeMillis();
    }

    @After
    public void tearDown() throws Exception {
        CoroutineScopeKt.cancel(sync.scope, null);
        p.server.shutdown();
    }

    @Test
    public void heartbeatReportsStateAndRefreshCommandSyncsPlan() throws Exception {
        // Plan version v1, so the heartbeat reports planVersion v1 and the plan fetch asks for
        // ?version=v1.
        sync.planState.setValue(JsonConfig.json.decodeFromString(br.com.mivovel.player.ScreenPlan.Companion.serializer(),
            "{\"version\":\"v1\",\"generatedAt\":\"x\",\"screen\":{\"id\":\"s\",\"name\":\"n\",\"orientation\":\"landscape\","
                + "\"timezone\":\"UTC\"},\"playlists\":[],\"media\":[]}"));
        // the device clock is an hour behind the last server time: untrusted
        sync.prefs.sharedPreferences.edit().putLong("lastServerTimeMs", System.currentTimeMillis() + 3_600_000).commit();
        // One file in the media cache, expected as mediaFiles "1".
        Files.write(sync.mediaStore.fileFor("a.png").toPath(), new byte[] {1});
        writePlays(2);
        sync.nowPlaying = new NowPlaying("m1", "p1");
        sync.updater.status = "baixando 9";
        long before = System.currentTimeMillis();
        // the plan loop's first fetch fails: its error goes out in the heartbeat
        startPaired((path, n) -> path.equals("/api/player/plan") ? (n == 1 ? null : "{\"unchanged\":true," + now() + "}")
            : "{" + now() + ",\"commands\":[\"refresh\"]}");
        // Waits for a second plan fetch, after the failed first.
        Panel.await("refresh", () -> calls("/api/player/plan").size() == 2);

        RecordedRequest hb = calls("/api/player/heartbeat").get(0);
        assertEquals("Bearer tok", hb.getHeader("Authorization"));
        HeartbeatRequest req = JsonConfig.json.decodeFromString(HeartbeatRequest.Companion.serializer(), body(hb));
        assertEquals("v1", req.planVersion);
        assertFalse(req.clockTrusted);
        assertTrue(req.deviceTime >= before && req.deviceTime <= System.currentTimeMillis());
        assertEquals(new NowPlaying("m1", "p1"), req.nowPlaying);
        // JsonElement toString leaves numbers bare but quotes strings, hence "1" against
        // "\"baixando 9\"".
        assertEquals(Set.of("mediaFiles", "freeBytes", "pendingPlays", "lastError", "updateStatus"), req.info.keySet());
        assertEquals("1", req.info.get("mediaFiles").toString());
        assertTrue(Long.parseLong(req.info.get("freeBytes").toString()) > 0);
        assertEquals("2", req.info.get("pendingPlays").toString());
        assertEquals("\"HTTP 500 em /api/player/plan\"", req.info.get("lastError").toString());
        assertEquals("\"baixando 9\"", req.info.get("updateStatus").toString());
        assertEquals("/api/player/plan?version=v1", calls("/api/player/plan").get(1).getPath());
        Panel.await("sync done", () -> sync.messageState.getValue().equals("Plano em dia"));
    }

    @Test
    public void refreshWhosePlanFetchFailsGoesToLastError() throws Exception {
        // The next server request gets HTTP 500, so the plan fetch started by refresh fails.
        p.paired().server.enqueue(new MockResponse().setResponseCode(500));
        sync.handleCommand("refresh");
        Panel.await("refresh failure", () -> sync.lastError != null);
        assertEquals("HTTP 500 em /api/player/plan", sync.lastError);
    }

    @Test
    public void playsUploadInBatchesOfFiveHundredAndFailedBatchStays() throws Exception {
        List<String> written = writePlays(502);
        assertEquals(500, written.size());
        // Plays post 1 is accepted and post 2 gets 500; plan fetches answer unchanged and other
        // routes only carry serverTime.
        startPaired((path, n) -> path.equals("/api/player/plays") ? (n == 1 ? "{\"accepted\":500," + now() + "}" : null)
            : path.equals("/api/player/plan") ? "{\"unchanged\":true," + now() + "}" : "{" + now() + "}");
        Panel.await("upload failure", () -> sync.lastError != null);

        List<RecordedRequest> posts = calls("/api/player/plays");
        // Exactly two posts: the first 500, then the 2 left after the first batch was removed.
        assertEquals(2, posts.size());
        List<String> sent = new ArrayList<>();
        for (Object p : JsonConfig.json.decodeFromString(PlaysRequest.Companion.serializer(), body(posts.get(0))).plays) {
            sent.add(((Play) p).playId);
        }
        // The first batch holds the same ids in the same oldest-first order as written.
        assertEquals(written, sent);
        // the second batch (the two newest plays) failed with HTTP 500 and stays queued
        List<String> left = ids();
        assertEquals(2, left.size());
        assertEquals(2, JsonConfig.json.decodeFromString(PlaysRequest.Companion.serializer(), body(posts.get(1))).plays.size());
        // The plays left are the two newest, none from the first batch.
        assertFalse(written.contains(left.get(0)) || written.contains(left.get(1)));
        // pendingCount counts raw lines, so the file itself holds exactly two after remove rewrote
        // it.
        assertEquals(2, sync.playsStore.pendingCount());
        assertEquals("HTTP 500 em /api/player/plays", sync.lastError);
    }
}
