/*
 * Checks SyncManager's plan sync against a MockWebServer panel. The panel answers a plan request
 * with planBody, or with an "unchanged" reply when the request carries a version, and it serves
 * the bytes in served as its only media file. plan() and media() build the plan JSON, and media()
 * puts the real SHA-256 and length of the given content into each entry so downloads can be
 * checked against it. Each test then reads SyncManager's states, its media and plan stores and its
 * clock to see what was fetched, verified, saved and published.
 */
package app.player;

import static org.junit.Assert.*;

import android.provider.Settings;
import br.com.mivovel.player.App;
import br.com.mivovel.player.Panel;
import br.com.mivovel.player.ScreenPlan;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plan sync: fetch, verified media download, save, publish, clock anchor, restore after restart. */
@RunWith(RobolectricTestRunner.class)
public class PlanSyncTest {
    /**
     * Server clock that every stubbed reply carries; the trusted-time check in the first test
     * allows up to one minute of drift from it.
     */
    static final long SERVER_TIME = 1_700_000_000_000L;
    final App app = (App) RuntimeEnvironment.getApplication();
    final SyncManager sync = app.getSyncManager();
    /**
     * Paths of plan requests in arrival order. It is copy-on-write because the dispatcher adds to
     * it on the server thread while the test thread reads it.
     */
    final CopyOnWriteArrayList<String> planPaths = new CopyOnWriteArrayList<>();
    volatile String planBody;
    /**
     * Bytes served at /media/b.png. A test can replace them after building the plan so that the
     * download no longer matches the listed hash.
     */
    volatile byte[] served = bytes("imagem-b");
    Panel p;

    @Before
    public void start() throws Exception {
        p = new Panel();
    }

    @After
    public void stop() throws Exception {
        p.server.shutdown();
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static String sha(byte[] b) throws Exception {
        // Gives lowercase hex, the same form the tests use to name cached files, as in sha(kept) +
        // ".png".
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(b));
    }

    /**
     * One image entry whose url is /media/<id>.png and whose sha256 and bytes come from content;
     * for example, "imagem-b" gives bytes 8.
     */
    static String media(String id, byte[] content) throws Exception {
        return "{\"id\":\"" + id + "\",\"kind\":\"image\",\"url\":\"/media/" + id + ".png\",\"sha256\":\"" + sha(content)
                + "\",\"bytes\":" + content.length + ",\"mime\":\"image/png\",\"width\":1,\"height\":1}";
    }

    /**
     * Builds a plan with the given version, a fixed screen "s1" named "Hall" in UTC, no playlists,
     * and the media entries joined by commas.
     */
    static String plan(String version, String... media) {
        return "{\"version\":\"" + version + "\",\"generatedAt\":\"2026-01-01T00:00:00Z\","
                + "\"screen\":{\"id\":\"s1\",\"name\":\"Hall\",\"orientation\":\"landscape\",\"timezone\":\"UTC\"},"
                + "\"playlists\":[],\"media\":[" + String.join(",", media) + "]}";
    }

    /** Paired app whose panel answers the plan with planBody (or unchanged when asked with a version). */
    void pairedPanel() {
        // The dispatcher must be set before paired() so that every call the paired app makes
        // reaches these stubs.
        p.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String path = r.getPath();
                // startsWith rather than equals, so the request still matches when it carries a
                // query string.
                if (path.startsWith("/api/player/plan")) {
                    planPaths.add(path);
                    // Any query containing "version=" counts as "has it changed?". It gets
                    // unchanged:true with no plan; every other plan request gets planBody. Both
                    // replies carry serverTime.
                    boolean unchanged = path.contains("version=");
                    return new MockResponse().setBody("{\"unchanged\":" + unchanged
                            + (unchanged ? "" : ",\"plan\":" + planBody) + ",\"serverTime\":" + SERVER_TIME + "}");
                }
                if (path.equals("/api/player/heartbeat")) return new MockResponse().setBody("{\"serverTime\":" + SERVER_TIME + "}");
                // Only b's media is served. Any other path, /media/a.png included, gets 404, so a
                // test can pass only if such files are not fetched.
                if (path.equals("/media/b.png")) return new MockResponse().setBody(new Buffer().write(served));
                return new MockResponse().setResponseCode(404);
            }
        });
        p.paired();
    }

    @Test
    public void newPlanIsDownloadedSavedAndPublishedThenUnchanged() throws Exception {
        planBody = plan("v1", media("b", served));
        pairedPanel();
        Settings.Global.putInt(app.getContentResolver(), "boot_count", 1);
        sync.restartCollectors();
        // Waits until the message reports plan v1 on air, which means download, save and publish
        // have all finished.
        Panel.await("plan on air", () -> "Plano v1 no ar".equals(sync.messageState.getValue()));

        ScreenPlan plan = sync.planState.getValue();
        assertEquals("v1", plan.version);
        // The cached file is found by the plan's fileName, and its content must equal the served
        // bytes exactly.
        File f = sync.mediaStore.fileFor(plan.media.get(0).fileName);
        assertArrayEquals(served, Files.readAllBytes(f.toPath()));
        // The saved plan file must decode back to a plan equal to the one published.
        assertEquals(plan, JsonConfig.json.decodeFromString(ScreenPlan.Companion.serializer(),
                Files.readString(sync.planStore.getFile().toPath())));
        assertNull(sync.lastError);
        // The first request has no version query because nothing was saved or published yet.
        assertEquals("/api/player/plan", planPaths.get(0));
        TrustedTime t = sync.clockSync.readTrustedTime();
        assertTrue(t.trusted);
        // Reading the clock after a sync must give trusted time anchored to the panel's
        // serverTime.
        assertTrue(Math.abs(t.timeMs - SERVER_TIME) < 60_000);

        // This second sync sends version=v1, so the dispatcher answers unchanged.
        sync.syncPlan();
        assertEquals("Plano em dia", sync.messageState.getValue());
        assertEquals("/api/player/plan?version=v1", planPaths.get(1));
        // assertSame, not assertEquals: an unchanged reply must keep the very same plan object
        // rather than publish a new copy.
        assertSame(plan, sync.planState.getValue());
    }

    @Test
    public void hashMismatchKeepsValidFileAndSavesNothing() throws Exception {
        // The plan lists hashes of "imagem-a" and "imagem-b", but the server will then serve
        // "imagem-X" for b, so only b can fail verification.
        byte[] kept = bytes("imagem-a");
        planBody = plan("v2", media("a", kept), media("b", served));
        served = bytes("imagem-X");
        pairedPanel();
        String keptName = sha(kept) + ".png";
        // a's file is put in the cache under its expected name beforehand. a is served as 404, so
        // the sync has to keep this file rather than fetch it.
        Files.write(sync.mediaStore.fileFor(keptName).toPath(), kept);

        sync.syncPlan();
        // Exactly one file counts as incomplete: b. a is accepted from the cache.
        assertEquals("Download incompleto: 1 arquivo(s)", sync.messageState.getValue());
        // The error names b by the file name its listed hash gives, followed by details.
        assertTrue(sync.lastError, sync.lastError.startsWith(sha(bytes("imagem-b")) + ".png"));
        // A failed download must publish nothing, save no plan file, and leave no partial b file
        // beside the kept a file in the cache.
        assertNull(sync.planState.getValue());
        assertFalse(sync.planStore.getFile().exists());
        assertArrayEquals(new String[] {keptName}, sync.mediaStore.getCacheDir().list());
    }

    @Test
    public void savedPlanIsRestoredAfterRestartBeforeAnyNetworkCall() throws Exception {
        String saved = plan("v3", media("b", served));
        p.paired();
        // The plan file is written directly, with no sync having run.
        Files.writeString(sync.planStore.getFile().toPath(), saved);

        // The new SyncManager's planState is read right after its constructor returns, so the
        // restored plan cannot have come from the network.
        ScreenPlan restored = new SyncManager(app).planState.getValue();
        assertEquals(JsonConfig.json.decodeFromString(ScreenPlan.Companion.serializer(), saved), restored);
    }
}
