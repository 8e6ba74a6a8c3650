/* A format change waiting for its playback session; sessionId is the id of that session. */
package app.metrics;

public final class PendingFormatUpdate {
    public String sessionId;
}
