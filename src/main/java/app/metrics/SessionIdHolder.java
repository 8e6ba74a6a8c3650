/*
 * Pairs a session id string with an optional LogSessionIdHolder built from a LogSessionId. A separate
 * constructor covers the case where Util.SDK_INT is below 31 and keeps no holder. Each instance owns its
 * own lock object.
 */
package app.metrics;

import android.media.metrics.LogSessionId;

import java.util.Objects;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

public final class SessionIdHolder {
    public final String sessionId;
    public final LogSessionIdHolder logSessionIdHolder;
    public final Object lock;

    static {
        // Builds one instance for whichever side of the 31 check applies, then discards it.
        if (Util.SDK_INT < 31) {
            new SessionIdHolder("");
        } else {
            new SessionIdHolder(LogSessionIdHolder.NONE, "");
        }
    }

    public SessionIdHolder(String sessionId) {
        boolean belowApi31;
        if (Util.SDK_INT < 31) {
            belowApi31 = true;
        } else {
            belowApi31 = false;
        }
        // checkState receives whether Util.SDK_INT is below 31; this constructor leaves logSessionIdHolder null.
        Assertions.checkState(belowApi31);
        this.sessionId = sessionId;
        this.logSessionIdHolder = null;
        this.lock = new Object();
    }

    public SessionIdHolder(LogSessionId logSessionId, String sessionId) {
        this(new LogSessionIdHolder(logSessionId), sessionId);
    }

    public SessionIdHolder(LogSessionIdHolder logSessionIdHolder, String sessionId) {
        this.logSessionIdHolder = logSessionIdHolder;
        this.sessionId = sessionId;
        this.lock = new Object();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionIdHolder)) {
            return false;
        }
        SessionIdHolder other = (SessionIdHolder) obj;
        // Every constructor creates a new lock Object, and lock takes part in this comparison. Two
        // separately built holders are therefore unequal even with equal ids; only the same
        // instance compares equal.
        if (!Objects.equals(this.sessionId, other.sessionId) || !Objects.equals(this.logSessionIdHolder, other.logSessionIdHolder) || !Objects.equals(this.lock, other.lock)) {
            equal = false;
        } else {
            equal = true;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Hashes lock as well, matching equals.
        return Objects.hash(this.sessionId, this.logSessionIdHolder, this.lock);
    }
}
