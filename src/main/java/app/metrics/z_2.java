/* A format change waiting for its playback session; h is the id of that session. */
package app.metrics;

public final class z_2 {
    public String h;
}
