/*
 * Abstract with only static members, so it is never instantiated. Each field is volatile on its
 * own: a write becomes visible to other threads, but related fields are not updated together as
 * one unit.
 */
package app.player;

import android.os.SystemClock;

/** Estado global de sincronização do relógio; startTimeMs é o elapsedRealtime ao carregar a classe. */
public abstract class ClockAnchor {
    public static volatile boolean isSynced = false;
    public static volatile long serverAnchorMs = 0;
    public static volatile long elapsedAnchorMs = 0;
    public static volatile boolean isAnchored = false;
    public static final long startTimeMs = SystemClock.elapsedRealtime();

}
