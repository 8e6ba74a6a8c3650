/* Holds the LogSessionId of a SessionIdHolder; NONE is the holder of LOG_SESSION_ID_NONE. */
package app.metrics;

import android.media.metrics.LogSessionId;

public final class LogSessionIdHolder {
    public static final LogSessionIdHolder NONE = new LogSessionIdHolder(LogSessionId.LOG_SESSION_ID_NONE);
    public final LogSessionId logSessionId;

    public LogSessionIdHolder(LogSessionId logSessionId) {
        this.logSessionId = logSessionId;
    }
}
