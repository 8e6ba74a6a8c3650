/*
 * The tracker's session manager: holds the tracker and the id of the active playback session,
 * which readers take under this object's monitor.
 */
package app.metrics;

public final class SessionManager {
    public PlaybackMetricsTracker tracker;
    public String activeSessionId;
}
