package br.com.mivovel.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.player.PairingResult;
import app.player.SyncManager;
import java.util.concurrent.CancellationException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import okhttp3.mockwebserver.MockWebServer;
import org.robolectric.RuntimeEnvironment;

/** Test fixture: the real App pointed at a MockWebServer, the way the change-server dialog does it. */
public final class Panel {
    public final MockWebServer server = new MockWebServer();
    public final App app = (App) RuntimeEnvironment.getApplication();
    public final SyncManager sync = app.getSyncManager();

    public Panel() throws Exception {
        // App's start already launched the loops against the default server: end them first.
        Job loops = JobKt.getJob(sync.scope.getCoroutineContext());
        JobKt.cancelChildren(loops, (CancellationException) null);
        sync.api.httpClient.dispatcher().cancelAll();
        await("start loops ended", () -> !loops.getChildren().iterator().hasNext());
        sync.status.setValue(new PairingResult(null, null));
        server.start();
        sync.prefs.sharedPreferences.edit().putString("serverUrl", server.url("/").toString().replaceAll("/+$", "")).commit();
    }

    /** Stores a token and screen name as a finished pairing does. */
    public Panel paired() {
        sync.prefs.sharedPreferences.edit().putString("token", "tok").putString("screenName", "Hall").commit();
        return this;
    }

    /** Polls (real time, main looper idled) until the condition holds; fails after 15 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
