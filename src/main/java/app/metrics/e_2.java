/*
 * The tracker's session manager: holds the tracker as its listener (d) and the id of the active
 * playback session (f), which readers take under this object's monitor.
 */
package app.metrics;

public final class e_2 {
    public PlaybackMetricsTracker d;
    public String f;
}
