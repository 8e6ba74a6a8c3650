/*
 * Checks UpdateManager's self-update path and InstallResultReceiver. A mock panel serves fixed APK
 * bytes at /updates/9.apk and counts each request; offer() builds an AppUpdateOffer for version 9
 * ("0.9") whose hash is, by default, the SHA-256 of those bytes. The tests check three things: a
 * matching download commits a PackageInstaller session, a hash mismatch fails and holds back that
 * version for 30 minutes, and broadcast install statuses update the updater and the guard pause.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import br.com.mivovel.player.App;
import br.com.mivovel.player.AppUpdateOffer;
import br.com.mivovel.player.InstallResultReceiver;
import br.com.mivovel.player.Panel;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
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

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final UpdateManager updater = app.getSyncManager().updater;
    private final PackageInstaller installer = app.getPackageManager().getPackageInstaller();
    private final AtomicInteger apkRequests = new AtomicInteger();
    /**
     * Plain ASCII text, so the bytes do not depend on the default charset.
     */
    private final byte[] apk = "PK apk bytes of version 9".getBytes();
    private Panel p;

    @Before
    public void serveApk() throws Exception {
        p = new Panel();
        p.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Any other path gets 404 and is not counted as an APK request.
                if (!"/updates/9.apk".equals(r.getPath())) return new MockResponse().setResponseCode(404);
                apkRequests.incrementAndGet();
                return new MockResponse().setBody(new Buffer().write(apk));
            }
        });
    }

    @After
    public void stop() throws Exception {
        p.server.shutdown();
    }

    private AppUpdateOffer offer(String sha) throws Exception {
        // A null sha means the correct hash; any other string, such as "00", is used as given.
        if (sha == null) sha = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(apk));
        return new AppUpdateOffer(31, 9, apk.length, "0.9", "/updates/9.apk", sha);
    }

    private void receiverGets(int status, String message) {
        // Sends an explicit broadcast like the one the installer posts: version, status, optional
        // message, and a confirm-install intent to launch. Idling the main looper then runs the
        // receiver.
        app.sendBroadcast(new Intent(app, InstallResultReceiver.class).putExtra("version", "0.9")
                .putExtra(PackageInstaller.EXTRA_STATUS, status).putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message)
                .putExtra(Intent.EXTRA_INTENT, new Intent("android.content.pm.action.CONFIRM_INSTALL")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offerWithServedApkCommitsInstallSessionWithReceiver() throws Exception {
        updater.checkUpdate(offer(null));

        List<PackageInstaller.SessionInfo> sessions = installer.getAllSessions();
        // A matching download leaves exactly one session, opened for the app's own package.
        assertEquals(1, sessions.size());
        assertEquals(app.getPackageName(), sessions.get(0).getAppPackageName());
        // Robolectric's commit at once sends the committed callback
        Intent callback = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(InstallResultReceiver.class.getName(), callback.getComponent().getClassName());
        assertEquals("0.9", callback.getStringExtra("version"));
        // After commit, the status waits for confirmation on the TV for 0.9.
        assertEquals("aguardando confirmação na TV para instalar 0.9", updater.status);
    }

    @Test
    public void hashMismatchFailsAndBlocksRetryFor30Min() throws Exception {
        // "00" can never equal a SHA-256, so the download fails verification.
        updater.checkUpdate(offer("00"));
        assertEquals("falhou 0.9: arquivo corrompido (hash diferente)", updater.status);
        assertEquals(9, updater.lastFailedVersion);

        // The same version offered again inside the window is refused before any download, so the
        // request count stays at 1.
        updater.checkUpdate(offer(null));
        assertEquals(1, apkRequests.get());
        // Moving the failure time back 30 minutes ends the block, and the next offer downloads
        // again.
        updater.lastFailureTime -= 30 * 60_000L;
        updater.checkUpdate(offer(null));
        assertEquals(2, apkRequests.get());
        // Only the verified second download opened a session; the failed one opened none.
        assertEquals(1, installer.getAllSessions().size());
    }

    @Test
    public void receiverPausesGuardForConfirmationClearsOnSuccessRecordsFailure() {
        updater.lastOfferedVersion = 9;
        long now = System.currentTimeMillis();
        // -1 is PackageInstaller.STATUS_PENDING_USER_ACTION. It must pause the guard for about 5
        // minutes (300,000 ms, with 10 s slack) and start the confirm intent in a new task.
        receiverGets(-1, null);
        long pausedUntil = app.getSyncManager().prefs.sharedPreferences.getLong("guardPausedUntil", 0);
        assertTrue(pausedUntil >= now + 300_000 && pausedUntil < now + 310_000);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // While confirmation is pending, the offered version is kept.
        assertEquals(9, updater.lastOfferedVersion);

        // 3 is STATUS_FAILURE_ABORTED. With no message, the status shows the code; the version is
        // recorded as failed and the offered version is cleared.
        receiverGets(3, null);
        assertEquals("falhou 0.9: código 3", updater.status);
        assertEquals(9, updater.lastFailedVersion);
        assertEquals(0, updater.lastOfferedVersion);
        assertTrue(updater.lastFailureTime >= now);
        // 4 is STATUS_FAILURE_INVALID. When a message is given, it replaces the code in the
        // status.
        receiverGets(4, "INSTALL_FAILED_INVALID_APK");
        assertEquals("falhou 0.9: INSTALL_FAILED_INVALID_APK", updater.status);

        // 0 is STATUS_SUCCESS. It clears the status and starts no activity.
        receiverGets(0, null);
        assertNull(updater.status);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
