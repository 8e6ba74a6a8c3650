/*
 * Checks MainActivity's maintenance dialog, opened by the menu key or by repeated back presses:
 * its status lines and its refresh, change-server and Android-settings buttons. A MockWebServer
 * panel answers the first plan request with "unchanged" and every later one with HTTP 500,
 * recording the port of each so a test can tell which server was called. Any other path gets a
 * reply carrying serverTime. start() creates a Panel, optionally pairs it through
 * ScreenLayoutTest.pairedLoops, sets up the activity and idles the main looper.
 */
package br.com.mivovel.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import app.player.JsonConfig;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {
    /**
     * One playlist and two media, which the dialog must report as "1 programações, 2 arquivos".
     */
    private static final String PLAN = """
        {"version":"v9","generatedAt":"x","screen":{"id":"s","name":"Hall","orientation":"landscape","timezone":"UTC"},
         "playlists":[{"id":"p","name":"P","isDefault":true,"schedule":{"mode":"always","days":[],"startMinute":0,"endMinute":0},"items":[]}],
         "media":[{"id":"a","kind":"image","url":"/a","sha256":"a","bytes":1,"mime":"image/png","width":1,"height":1},
                  {"id":"b","kind":"image","url":"/b","sha256":"b","bytes":1,"mime":"image/png","width":1,"height":1}]}""";
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    /** Ports that got a plan call (first "unchanged", then 500); other calls get a heartbeat reply. */
    private final List<Integer> planCalls = new CopyOnWriteArrayList<>();
    private final Dispatcher panel = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest r) {
            if (!r.getPath().startsWith("/api/player/plan")) return new MockResponse().setBody("{\"serverTime\":" + System.currentTimeMillis() + "}");
            planCalls.add(r.getRequestUrl().port());
            // The count is read after adding, so only the very first plan call of the test is
            // answered "unchanged".
            return planCalls.size() > 1 ? new MockResponse().setResponseCode(500) : new MockResponse().setBody("{\"unchanged\":true}");
        }
    };
    private Panel p;

    private ActivityController<MainActivity> start(boolean paired) throws Exception {
        p = new Panel();
        p.server.setDispatcher(panel);
        if (paired) ScreenLayoutTest.pairedLoops(p);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main.idle();
        return screen;
    }

    private static AlertDialog menu(MainActivity a) {
        // Only ACTION_UP opens the dialog; a key-down alone leaves none.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        main.idle();
    }

    @Test
    public void menuOpensMaintenanceWithItsLines() throws Exception {
        MainActivity a = start(true).get();
        p.sync.planState.setValue(JsonConfig.json.decodeFromString(ScreenPlan.Companion.serializer(), PLAN));
        p.sync.lastError = "disco cheio";
        // 3 << 20 is 3,145,728 bytes, shown as "cache 3 MB".
        Files.write(p.sync.mediaStore.fileFor("a.png").toPath(), new byte[3 << 20]);
        // Two lines in the plays file are shown as two plays waiting to be sent.
        Files.writeString(p.sync.playsStore.file.toPath(), "{}\n{}\n");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog dialog = shadowOf(menu(a));
        assertEquals("Manutenção", dialog.getTitle().toString());
        String text = dialog.getMessage().toString();
        for (String line : List.of("Tela: Hall\n", "Servidor: " + p.sync.prefs.getServerUrl() + "\n", "App: 0.7.0 · ",
                "Plano: v9 (1 programações, 2 arquivos)\n", " · cache 3 MB\n", "Exibições a enviar: 2\n",
                "Situação: " + p.sync.status.getValue() + "\n", "Último erro: disco cheio\n",
                p.sync.clockSync.readTrustedTime().trusted ? " (confiável)\n" : " (NÃO confiável")) {
            assertTrue(text, text.contains(line));
        }
    }

    @Test
    public void fiveBacksIn3sOpenItAndBackNeverLeaves() throws Exception {
        MainActivity a = start(false).get();
        // the press at 0 leaves the window at 3100 ms; 3200 makes 5
        for (long gap : new long[] {0, 1000, 1000, 1000, 100, 100}) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            main.idleFor(Duration.ofMillis(gap));
            // Both halves of every back press must be consumed, so back never reaches the default
            // handling that would finish the activity.
            assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        }
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Unpaired with no plan, the screen line shows "não pareada" and the plan line shows a
        // dash with zero counts.
        assertTrue(text, text.contains("Tela: não pareada\n") && text.contains("Plano: — (0 programações, 0 arquivos)\n"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void refreshSyncsAndItsFailureGoesToHandleError() throws Exception {
        MainActivity a = start(true).get();
        Panel.await("the first sync", () -> planCalls.size() == 1);
        // The positive button is refresh. It makes a second plan call, and the 500 it gets must be
        // stored in lastError with the path.
        click(menu(a), AlertDialog.BUTTON_POSITIVE);
        Panel.await("the refresh failing", () -> "HTTP 500 em /api/player/plan".equals(p.sync.lastError));
    }

    @Test
    public void changeServerSavesHttpAddressesTrimmedForTheNextCall() throws Exception {
        MainActivity a = start(true).get();
        String before = p.sync.prefs.getServerUrl();
        // A non-HTTP address is refused and the stored URL stays as it was.
        changeServer(a, "ftp://x");
        assertEquals(before, p.sync.prefs.getServerUrl());
        // Surrounding spaces and every trailing slash are removed; here two slashes go.
        changeServer(a, "  https://novo.example:8443//  ");
        assertEquals("https://novo.example:8443", p.sync.prefs.getServerUrl());
        MockWebServer other = new MockWebServer();
        other.setDispatcher(panel);
        // url("/") already ends with a slash and one more is added with spaces. The next plan call
        // must reach the other server's port.
        changeServer(a, " " + other.url("/") + "/ ");
        Panel.await("a plan call on the new server", () -> planCalls.contains(other.getPort()));
    }

    private void changeServer(MainActivity a, String typed) {
        click(menu(a), AlertDialog.BUTTON_NEUTRAL);
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(editor).getView()).setText(typed);
        click(editor, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void androidSettingsPausesTheGuard15MinUntilNextStart() throws Exception {
        ActivityController<MainActivity> screen = start(false);
        long now = System.currentTimeMillis();
        // The negative button opens Android settings and pauses the guard for 15 minutes (900,000
        // ms, within 2 s).
        click(menu(screen.get()), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(now + 900_000, p.sync.prefs.sharedPreferences.getLong("guardPausedUntil", 0), 2_000);
        assertEquals("android.settings.SETTINGS", shadowOf(screen.get()).getNextStartedActivity().getAction());
        // Stopping and starting the activity again clears the pause to 0.
        screen.stop().start();
        assertEquals(0, p.sync.prefs.sharedPreferences.getLong("guardPausedUntil", -1));
    }
}
