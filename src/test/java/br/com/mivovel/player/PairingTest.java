/*
 * Drives the app's pairing flow against Panel's MockWebServer: each test queues canned answers,
 * restarts the sync collectors, then waits on the sync state or on labels in MainActivity's view
 * tree. The dispatcher plays the server: register calls return a numbered code, poll calls consume
 * the answers queued in `polls`, and every other call returns an unchanged plan or an empty
 * command list unless `authCode` makes it fail. Every field the dispatcher touches is a concurrent
 * collection or volatile because it runs on the server's threads, and tearDown cancels the sync
 * scope so no loop outlives the test.
 */
package br.com.mivovel.player;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.player.ActiveState;
import app.player.JsonConfig;
import app.player.PairingResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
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

/** Pairing from App's start: the screen, pairing completing, unpairing, expired code, offline. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    /**
     * Every request the mock server receives, in arrival order; tests count poll requests in it
     * and look for Authorization headers.
     */
    final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();
    /**
     * Bodies of register requests; its size after each add numbers the codes, so the first
     * register gets ABC101 and the second ABC102.
     */
    final List<String> registers = new CopyOnWriteArrayList<>();
    /**
     * Canned poll answers, removed one per poll request in order; once empty, every poll answers
     * pending.
     */
    final Queue<String> polls = new ConcurrentLinkedQueue<>();
    /**
     * pollEvery is sent back as pollEverySeconds; any authCode other than 200 makes every request
     * that is neither register nor poll fail with that status.
     */
    volatile int pollEvery = 1, authCode = 200;
    /**
     * While true, register requests block inside the dispatcher; tearDown clears it so a blocked
     * server thread can return.
     */
    volatile boolean hold;
    Panel p;

    @Before
    public void setUp() throws Exception {
        p = new Panel();
        p.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                seen.add(r);
                String path = r.getPath();
                if (path.endsWith("/register")) {
                    while (hold) Thread.sleep(10);
                    registers.add(r.getBody().readUtf8());
                    return json("\"code\":\"ABC" + (100 + registers.size()) + "\",\"pollToken\":\"pt\",\"expiresAt\":\"x\",\"pollEverySeconds\":" + pollEvery);
                }
                if (path.endsWith("/poll")) return json(polls.size() > 0 ? polls.poll() : "\"status\":\"pending\"");
                // Plan and command requests fail here while authCode is set, e.g. 401 to refuse
                // the stored token.
                if (authCode != 200) return new MockResponse().setResponseCode(authCode);
                return json(path.contains("/plan") ? "\"unchanged\":true" : "\"commands\":[]");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        hold = false;
        // Cancelling the sync scope stops every loop the test restarted, so none keeps calling the
        // server after the test.
        CoroutineScopeKt.cancel(p.sync.scope, null);
    }

    /**
     * Wraps the given fields in a JSON object and appends serverTime; fields must be non-empty or
     * the body would start with a stray comma.
     */
    static MockResponse json(String fields) {
        return new MockResponse().setBody("{" + fields + ",\"serverTime\":1700000000000}");
    }

    PairingResult pairing() {
        return p.sync.state.getValue() instanceof PairingResult s ? s : null;
    }

    String code() {
        PairingResult s = pairing();
        return s == null ? null : s.code;
    }

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) views(g.getChildAt(i), out);
        return out;
    }

    static TextView label(MainActivity a, String text) {
        for (View v : views(a.root, new ArrayList<>())) if (v instanceof TextView t && t.getText().toString().equals(text)) return t;
        return null;
    }

    @Test
    public void startsToPairingScreenWithCodeAndQr() throws Exception {
        pollEvery = 60;
        p.sync.restartCollectors();
        Panel.await("code", () -> code() != null);
        String code = code();
        // deviceId must be 36 characters of lowercase hex and dashes, the UUID string form.
        assertTrue(registers.get(0).matches(".*\"deviceId\":\"[-0-9a-f]{36}\".*\"appVersion\":\"0.7.0\".*"));
        // Committed before the activity starts so the footer text and the QR take this address.
        p.sync.prefs.sharedPreferences.edit().putString("serverUrl", "http://tv.local:4000").commit();
        MainActivity a = start();
        Panel.await("screen", () -> label(a, "Parear esta TV") != null);
        // The code is shown split after its third character: ABC101 becomes "ABC 101".
        assertNotNull(label(a, code.substring(0, 3) + " " + code.substring(3)));
        assertNotNull(label(a, "Servidor: http://tv.local:4000   ·   app 0.7.0   ·   MENU = manutenção"));
        Bitmap qr = null;
        // Keeps the bitmap of the last ImageView in the tree; the QR is expected to be that image,
        // at least 400×400 for the read below.
        for (View v : views(a.root, new ArrayList<>())) if (v instanceof ImageView i) qr = ((BitmapDrawable) i.getDrawable()).getBitmap();
        int[] px = new int[400 * 400];
        qr.getPixels(px, 0, 400, 0, 0, 400, 400);
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(400, 400, px)))).getText();
        assertEquals("http://tv.local:5173/telas?parear=" + code, url);
    }

    @Test
    public void pairedWithTokenStoresItAndSwapsLoops() throws Exception {
        // A paired answer without a token must not end pairing; the second one carries the token
        // and screen data.
        polls.add("\"status\":\"paired\"");
        polls.add("\"status\":\"paired\",\"token\":\"T1\",\"screenId\":\"s1\",\"screenName\":\"Recepção\"");
        p.sync.restartCollectors();
        Panel.await("active", () -> p.sync.state.getValue() == ActiveState.INSTANCE);
        assertEquals("T1", p.sync.prefs.getToken());
        assertEquals("Recepção", p.sync.prefs.sharedPreferences.getString("screenName", null));
        Panel.await("plan with token", () -> seen.stream().anyMatch(r ->
                r.getPath().startsWith("/api/player/plan") && "Bearer T1".equals(r.getHeader("Authorization"))));
        long pollsDone = seen.stream().filter(r -> r.getPath().endsWith("/poll")).count();
        // Exactly two polls: the token-less paired answer kept the loop polling once more.
        assertEquals(2, pollsDone);
        // Waits longer than pollEverySeconds (1) to show that no poll followed the token.
        Thread.sleep(1500);
        assertEquals(pollsDone, seen.stream().filter(r -> r.getPath().endsWith("/poll")).count());
    }

    @Test
    public void refusedTokenWipesPairingDataAndRegistersAgain() throws Exception {
        p.paired().sync.status.setValue(ActiveState.INSTANCE);
        String plan = "{\"version\":\"v1\",\"generatedAt\":\"x\",\"screen\":{\"id\":\"s\",\"name\":\"H\","
                + "\"orientation\":\"landscape\",\"timezone\":\"UTC\"},\"playlists\":[],\"media\":[]}";
        // Plan file, plays file, one media file and the in-memory plan are all filled so the test
        // can check that each is wiped.
        Files.writeString(p.sync.planStore.getFile().toPath(), plan);
        Files.writeString(p.sync.playsStore.file.toPath(), "{}\n");
        File media = p.sync.mediaStore.fileFor("ab.mp4");
        Files.writeString(media.toPath(), "x");
        p.sync.planState.setValue(JsonConfig.json.decodeFromString(ScreenPlan.Companion.serializer(), plan));
        authCode = 401;
        p.sync.restartCollectors();
        Panel.await("new code", () -> code() != null);
        // Proves a request went out with the stored token before the wipe.
        assertTrue(seen.stream().anyMatch(r -> "Bearer tok".equals(r.getHeader("Authorization"))));
        assertNull(p.sync.prefs.getToken());
        assertNull(p.sync.prefs.sharedPreferences.getString("screenName", null));
        assertFalse(p.sync.planStore.getFile().exists());
        assertFalse(p.sync.playsStore.file.exists());
        assertFalse(media.exists());
        assertNull(p.sync.planState.getValue());
    }

    @Test
    public void expiredCodeRegistersAgainWithNewIdAndCode() throws Exception {
        polls.add("\"status\":\"expired\"");
        p.sync.restartCollectors();
        Panel.await("second code", () -> "ABC102".equals(code()));
        assertNotEquals(registers.get(0), registers.get(1));
    }

    @Test
    public void networkFailureShowsOfflineAndRetries() throws Exception {
        String mock = p.sync.prefs.getServerUrl();
        // Nothing is expected to listen on loopback port 1, so every request fails at once.
        p.sync.prefs.sharedPreferences.edit().putString("serverUrl", "http://127.0.0.1:1").commit();
        MainActivity a = start();
        p.sync.restartCollectors();
        String text = "Sem conexão com http://127.0.0.1:1";
        Panel.await("offline", () -> label(a, text) != null);
        assertEquals(Color.parseColor("#FCA5A5"), label(a, text).getCurrentTextColor());
        // Restores the mock address without restarting the loops: the retry must read the new URL
        // by itself and obtain a code.
        p.sync.prefs.sharedPreferences.edit().putString("serverUrl", mock).commit();
        Panel.await("retry", () -> code() != null);
    }

    @Test
    public void restartWhilePairingShowsNoOfflineError() throws Exception {
        p.sync.restartCollectors();
        Panel.await("code", () -> code() != null);
        hold = true;
        p.sync.restartCollectors(); // as "Trocar servidor" does; the new register is held
        // 300 ms lets any error from the cancelled pairing attempt reach the state before the
        // check.
        Thread.sleep(300);
        assertNull(pairing().error);
    }
}
