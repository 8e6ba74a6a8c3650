/*
 * Checks the app's self-restart machinery: Watchdog checks over a StabilityMonitor, the
 * CrashRestartHandler that App installs, the boot and guard receivers, and lock task as device
 * owner. A restart ends in System.exit, which exitOf intercepts with a SecurityManager to read the
 * status. The code then expects an entry in the "events" preference and an ELAPSED_REALTIME alarm
 * that relaunches MainActivity, which relaunchDelay reads back. PlayerStatus is static and shared
 * by every test in the JVM, so it is reset after each one.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import app.prefs.PrefsStore;
import br.com.mivovel.player.AdminReceiver;
import br.com.mivovel.player.App;
import br.com.mivovel.player.GuardReceiver;
import br.com.mivovel.player.MainActivity;
import java.security.Permission;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WatchdogTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = app.getSyncManager().prefs;
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void stopAppWatchdogs() {
        // the tests move the clock and run the checks themselves: App's own vigia threads must not run them too
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Matched by thread type and the name "vigia"; quit() stops their loopers.
            if (t instanceof HandlerThread && "vigia".equals(t.getName())) ((HandlerThread) t).quit();
        }
    }

    @After
    public void resetPlayerStatus() {
        // These static fields would otherwise carry one test's player state into the next.
        PlayerStatus.playing = false;
        PlayerStatus.foreground = false;
        PlayerStatus.lastProgressAt = 0;
        PlayerStatus.idleAllowanceMs = 0;
    }

    /** Runs r with System.exit stopped; returns the exit status asked for, or -1. */
    private static int exitOf(Runnable r) {
        // An array so the anonymous SecurityManager can write the status; it stays -1 when no exit
        // is requested.
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so the code under test runs normally.
            @Override public void checkPermission(Permission p) {}
            @Override public void checkPermission(Permission p, Object context) {}
            @Override public void checkExit(int s) {
                status[0] = s;
                // Throwing stops the exit. The exception is caught below and the status is kept.
                throw new SecurityException("exit " + s);
            }
        });
        try {
            r.run();
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so that a failing run cannot leave exits blocked.
            System.setSecurityManager(null);
        }
        return status[0];
    }

    /** Delay of the pending relaunch of MainActivity. */
    private long relaunchDelay() {
        // Looks for the first alarm that starts MainActivity and is not cancelled, and returns -1
        // when there is none.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (shadowOf(a.operation).isActivity() && !shadowOf(a.operation).isCanceled()
                    && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                assertEquals(AlarmManager.ELAPSED_REALTIME, a.type);
                // Trigger time minus now in elapsed time; 3000 means a relaunch 3 s from now.
                return a.triggerAtTime - SystemClock.elapsedRealtime();
            }
        }
        return -1;
    }

    private String lastEvent() {
        String events = prefs.sharedPreferences.getString("events", "");
        // The event text is the part after the record's last tab. lastIndexOf looks at the whole
        // string, so this reads the newest event.
        return events.substring(events.lastIndexOf('\t') + 1);
    }

    @Test
    public void frozenStampStalledPlayerOrLowMemoryRestartTheApp() {
        StabilityMonitor monitor = new StabilityMonitor(app, app.getSyncManager());
        // Quitting the monitor's worker looper means only the direct runs of check below can act.
        monitor.workerHandler.getLooper().quit();
        Watchdog check = new Watchdog(monitor, 0);
        long start = System.currentTimeMillis();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(200));
        PlayerStatus.playing = true;
        PlayerStatus.idleAllowanceMs = 5_000;
        // 200 s into the run, with a 5 s idle allowance and the last progress 95 s old, the check
        // still does not restart.
        PlayerStatus.lastProgressAt = SystemClock.elapsedRealtime() - 95_000;
        assertEquals(-1, exitOf(check));
        // Idling the main looper here, but not before the 46 s step, is what makes that later step
        // count as a frozen screen.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        PlayerStatus.lastProgressAt = SystemClock.elapsedRealtime();
        assertEquals(-1, exitOf(check));
        // Neither passing check logged an event.
        assertEquals(0, prefs.countEventsSince(start));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(46));
        // 46 s with the main looper left unrun since the previous check gives exit 11, the
        // frozen-screen event and a 3 s relaunch.
        assertEquals(11, exitOf(check));
        assertEquals("tela travada (sem resposta por 46 s)", lastEvent());
        assertEquals(3000, relaunchDelay());

        shadowOf(Looper.getMainLooper()).idle();
        // A stall of 96 s is one second past the 95 s that passed above, and it restarts as a
        // stopped player.
        PlayerStatus.lastProgressAt = SystemClock.elapsedRealtime() - 96_000;
        assertEquals(11, exitOf(check));
        assertEquals("player parado há 96 s", lastEvent());

        PlayerStatus.lastProgressAt = SystemClock.elapsedRealtime();
        // Fresh progress rules out a stall, so low memory alone is the cause of this third
        // restart.
        ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
        low.lowMemory = true;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(low);
        assertEquals(11, exitOf(check));
        assertEquals("aparelho com pouca memória", lastEvent());
        // Exactly one event for each of the three restarts.
        assertEquals(3, prefs.countEventsSince(start));
    }

    @Test
    public void crashHandlerFromAppStartLogsForwardsAndBacksOffAfterFiveEventsIn10Min() {
        assertSame(app, ((CrashRestartHandler) Thread.getDefaultUncaughtExceptionHandler()).app);
        // in this JVM every test's App wrapped the previous one's handler: check one with a recording default
        Throwable[] forwarded = {null};
        // Built with a recording default, so forwarding can be checked without running any earlier
        // handler.
        CrashRestartHandler handler = new CrashRestartHandler(app, (t, e) -> forwarded[0] = e);
        IllegalStateException boom = new IllegalStateException("boom");
        long old = System.currentTimeMillis() - 11 * 60_000L;
        // Four events 11 minutes old lie outside the 10-minute window. They do not count, so the
        // first crash still gets the 3 s relaunch.
        prefs.sharedPreferences.edit().putString("events", (old + "\tx\n").repeat(4)).commit();

        // A crash logs its exception class and message, forwards the same throwable, and exits
        // with 10.
        assertEquals(10, exitOf(() -> handler.uncaughtException(Thread.currentThread(), boom)));
        assertEquals("falha: IllegalStateException: boom", lastEvent());
        assertSame(boom, forwarded[0]);
        assertEquals(3000, relaunchDelay());

        // Three more events plus the first crash and this second one make five inside 10 minutes,
        // so the relaunch backs off to 60 s.
        for (int i = 0; i < 3; i++) prefs.appendLog("outro");
        exitOf(() -> handler.uncaughtException(Thread.currentThread(), new RuntimeException("again")));
        assertEquals(60_000, relaunchDelay());
    }

    @Test
    public void bootOpensPlayer() {
        // Sent to the app's own package, so the app's own boot receiver handles it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Fires the guard's repeating alarm scheduled by App's start; returns the activity it started. */
    private Intent guardCheck() {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Found by the receiver class of the alarm's saved intent. Its repeat interval must be
            // App.GUARD_EVERY_MS.
            if (GuardReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                assertEquals(App.GUARD_EVERY_MS, a.interval);
                alarms.fireAlarm(a);
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(app).getNextStartedActivity();
            }
        }
        // Fails when App's start scheduled no guard alarm.
        throw new AssertionError("no guard alarm");
    }

    @Test
    public void guardFromAppStartReopensOnlyWhenNotInFrontAndNotPaused() {
        // While the pause lies 60 s in the future, the guard opens nothing.
        prefs.sharedPreferences.edit().putLong("guardPausedUntil", System.currentTimeMillis() + 60_000).commit();
        assertNull(guardCheck());
        prefs.sharedPreferences.edit().putLong("guardPausedUntil", System.currentTimeMillis() - 1).commit();
        // A pause that has expired is not enough on its own: a player already in front is left
        // alone.
        PlayerStatus.foreground = true;
        assertNull(guardCheck());

        PlayerStatus.foreground = false;
        // Only when the player is neither paused nor in front does the guard start MainActivity
        // and log that it reopened the app.
        assertEquals(MainActivity.class.getName(), guardCheck().getComponent().getClassName());
        assertEquals("app estava fechado; a guarda reabriu", lastEvent());
    }

    @Test
    public void asDeviceOwnerPlayerAllowsItsPackageAndStartsLockTask() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        // The app becomes device owner through its AdminReceiver before the activity is created.
        shadowOf(dpm).setDeviceOwner(admin);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // Creating the activity alone must allow the app's package for lock task and enter lock
        // task mode.
        assertEquals(app.getPackageName(), dpm.getLockTaskPackages(admin)[0]);
        assertTrue(shadowOf(activity).isLockTask());
    }
}
