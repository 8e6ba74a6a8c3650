/*
 * Estimates the current time from preferences. saveServerTime stores a server time together with
 * the elapsedRealtime and boot count seen at that moment. readTrustedTime projects that time
 * forward while the boot count still matches; otherwise it falls back to the system clock, checked
 * against the highest server time saved. readBootCount feeds both, so an unreadable count disables
 * the anchor.
 */
package app.player;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;

import app.prefs.PrefsStore;

import br.com.mivovel.player.App;

public final class ClockSync {
    public final App app;
    public final PrefsStore prefs;

    public ClockSync(App app, PrefsStore prefs) {
        this.app = app;
        this.prefs = prefs;
    }

    /** Contador de boots do sistema, ou -1 se não puder ser lido. */
    public final int readBootCount() {
        try {
            return Settings.Global.getInt(app.getContentResolver(), Settings.Global.BOOT_COUNT);
        } catch (Throwable e) {
            // Any failure, such as a missing setting, ends as -1.
            return -1;
        }
    }

    /**
     * Âncora do servidor (monotônica, imune ao relógio) quando existe e o boot count
     * não mudou desde o save; senão o relógio do sistema, confiável só se plausível
     * em relação ao último horário do servidor (ou acima de um mínimo fixo sem histórico).
     */
    public final TrustedTime readTrustedTime() {
        SharedPreferences sharedPreferences = prefs.sharedPreferences;
        kotlin.Triple<Long, Long, Integer> anchor;
        if (!sharedPreferences.contains("anchorServer")) {
            anchor = null;
        } else {
            anchor = new kotlin.Triple<>(sharedPreferences.getLong("anchorServer", 0L), sharedPreferences.getLong("anchorElapsed", 0L), sharedPreferences.getInt("anchorBoot", -1));
        }
        int bootCount = readBootCount();
        // The anchor is used only with a readable boot count equal to the saved one, because
        // elapsedRealtime starts again from zero on reboot.
        if (anchor != null && bootCount != -1 && anchor.getThird() == bootCount) {
            long serverTimeMs = anchor.getFirst();
            long elapsedMs = anchor.getSecond();
            // For example, anchorServer 1,000,000, anchorElapsed 200 and an elapsedRealtime of
            // 1,200 give 1,001,000.
            return new TrustedTime(SystemClock.elapsedRealtime() - elapsedMs + serverTimeMs, true);
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastServerTimeMs = sharedPreferences.getLong("lastServerTimeMs", 0L);
        // With history, the clock is untrusted if it is more than 300,000 ms behind
        // lastServerTimeMs or 34,560,000,000 ms (400 days) or more ahead; with last 10,000,000, a
        // clock of 9,600,000 is untrusted. Without history, the clock must exceed a fixed cutoff.
        boolean clockTrusted = !(lastServerTimeMs > 0L ? currentTimeMillis < lastServerTimeMs - 300000 || currentTimeMillis >= lastServerTimeMs + 34560000000L
                : currentTimeMillis <= 1767225600000L);
        return new TrustedTime(currentTimeMillis, clockTrusted);
    }

    /** Grava a âncora junto com o elapsed/bootcount atual e o timestamp simples pro fallback. */
    public final void saveServerTime(long serverTimeMs) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int bootCount = readBootCount();
        SharedPreferences sharedPreferences = prefs.sharedPreferences;
        // The anchor is always replaced, even by an older server time, and a boot count of -1
        // stored here can never match later.
        sharedPreferences.edit().putLong("anchorServer", serverTimeMs).putLong("anchorElapsed", elapsedRealtime).putInt("anchorBoot", bootCount).apply();
        // lastServerTimeMs only grows, so the fallback check always compares against the highest
        // time saved.
        if (serverTimeMs > sharedPreferences.getLong("lastServerTimeMs", 0L)) {
            sharedPreferences.edit().putLong("lastServerTimeMs", serverTimeMs).apply();
        }
    }
}
