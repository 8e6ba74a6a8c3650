/* Holds the LogSessionId of a SessionIdHolder; b is the holder of LOG_SESSION_ID_NONE. */
package app.metrics;

import android.media.metrics.LogSessionId;

public final class i_2 {
    public static final i_2 b = new i_2(LogSessionId.LOG_SESSION_ID_NONE);
    public final LogSessionId a;

    public i_2(LogSessionId a) {
        this.a = a;
    }
}
