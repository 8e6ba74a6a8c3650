/*
 * Abstract with only static members, so it is never instantiated. Each field is volatile on its
 * own: a write becomes visible to other threads, but related fields are not updated together as
 * one unit.
 */
package app.player;

import android.os.SystemClock;

/** Estado global do player; startedAt é o elapsedRealtime ao carregar a classe. */
public abstract class PlayerStatus {
    public static volatile boolean foreground = false;
    public static volatile long idleAllowanceMs = 0;
    public static volatile long lastProgressAt = 0;
    public static volatile boolean playing = false;
    public static final long startedAt = SystemClock.elapsedRealtime();

}
