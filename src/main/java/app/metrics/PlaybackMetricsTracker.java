/*
 * Builds android.media.metrics reports for a playback session. Timeline data, per-session
 * durations and counters collect in a PlaybackMetrics.Builder, which flushMetrics reports once and
 * then clears. Track changes are reported at once as TrackChangeEvents. updateFromTimeline and
 * reportTrackChange set metricsPending, and flushMetrics sends a report only when that flag and a
 * builder are both present. onSessionReleased decides whether the released session is the active
 * one and drops its duration entries. The window and period fields are reused scratch objects,
 * refilled on every timeline lookup.
 */
package app.metrics;

import A.z_2;

import F.A_2;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.TrackChangeEvent;
import android.os.SystemClock;
import android.util.Pair;

import java.util.HashMap;

import r.G_2;
import r.O_2;
import r.P_2;
import r.Q_2;
import r.p_2;
import r.v_2;

import u.w_2;

import app.metrics.a_2;
import app.metrics.e_2;
import app.metrics.f_2;
import app.metrics.g_2;

public final class PlaybackMetricsTracker {
    public final Context appContext;
    public final PlaybackSession playbackSession;
    public final P_2 window;
    public final O_2 period;
    /**
     * Both duration maps are keyed by session id string; flushMetrics reads them for
     * activeSessionId without removing anything, and onSessionReleased removes the entries for
     * each released id.
     */
    public final HashMap bufferedDurations;
    public final HashMap bufferingDurations;
    public final e_2 clock;
    /**
     * Captured with elapsedRealtime at construction; reportTrackChange subtracts it, so event
     * times passed in must come from the same clock.
     */
    public final long createdAtMs;
    public PlaybackMetrics.Builder metricsBuilder;
    public int sampleCount;
    public int errorCount;
    public int playbackState;
    public G_2 stateTracker;
    public boolean isLive;
    public int bitrateKbps;
    public int droppedFrames;
    public int videoUnderruns;
    /**
     * Set by updateFromTimeline and reportTrackChange and cleared by flushMetrics; while it is
     * false, a flush reports nothing.
     */
    public boolean metricsPending;
    public boolean hasPendingSwitch;
    public int videoFormatCount;
    public z_2 pendingVideoFormat;
    public z_2 pendingAudioFormat;
    public z_2 pendingTextFormat;
    public p_2 lastVideoFormat;
    public p_2 lastAudioFormat;
    public p_2 lastTextFormat;
    public String activeSessionId;

    public PlaybackMetricsTracker(Context context, PlaybackSession playbackSession) {
        this.appContext = context.getApplicationContext();
        this.playbackSession = playbackSession;
        this.window = new P_2();
        this.period = new O_2();
        this.bufferedDurations = new HashMap();
        this.bufferingDurations = new HashMap();
        this.createdAtMs = SystemClock.elapsedRealtime();
        this.sampleCount = 0;
        this.errorCount = 0;
        this.clock = new e_2();
        // Gives the e_2 instance a back-reference to this tracker through its d field.
        this.clock.d = this;
    }

    /** Verifica se a atualização pendente pertence à sessão atual. */
    public final boolean isActiveSession(z_2 pendingUpdate) {
        // A null update is never active. The current id is read while holding the e_2 instance's
        // monitor, so the comparison sees a consistent value of its f field; the update's h value
        // must be a non-null String.
        if (pendingUpdate != null) {
            String sessionId = (String) pendingUpdate.h;
            e_2 sessionManager = this.clock;
            String currentSessionId;
            synchronized (sessionManager) {
                currentSessionId = sessionManager.f;
            }
            if (sessionId.equals(currentSessionId)) {
                return true;
            }
        }
        return false;
    }

    public final void flushMetrics() {
        PlaybackMetrics.Builder builder = metricsBuilder;
        // Reports only when a builder exists and something has marked the metrics pending. The
        // reset below runs either way, so a call with nothing pending still clears all per-session
        // state.
        if (builder != null && metricsPending) {
            f_2.z(builder, bitrateKbps);
            f_2.B(metricsBuilder, droppedFrames);
            f_2.C(metricsBuilder, videoUnderruns);
            Long bufferedMs = (Long) bufferingDurations.get(activeSessionId);
            // A session with no recorded entry reports 0 instead of being skipped.
            f_2.s(metricsBuilder, bufferedMs == null ? 0L : bufferedMs);
            Long totalBufferMs = (Long) bufferedDurations.get(activeSessionId);
            f_2.A(metricsBuilder, totalBufferMs == null ? 0L : totalBufferMs);
            // Passes 1 when the total is positive and 0 when it is zero or absent; for example,
            // 1500 gives 1 and a missing entry gives 0.
            f_2.D(metricsBuilder, totalBufferMs != null && totalBufferMs > 0L ? 1 : 0);
            playbackSession.reportPlaybackMetrics(metricsBuilder.build());
        }
        // With the builder and activeSessionId cleared, the counters restart at 0 and the last
        // formats are forgotten, so the next session starts from empty state.
        metricsBuilder = null;
        activeSessionId = null;
        bitrateKbps = 0;
        droppedFrames = 0;
        videoUnderruns = 0;
        lastTextFormat = null;
        lastAudioFormat = null;
        lastVideoFormat = null;
        metricsPending = false;
    }

    public final void updateFromTimeline(Q_2 timeline, A_2 periodId) {
        PlaybackMetrics.Builder builder = metricsBuilder;
        // A missing period id, or one the timeline cannot find (index -1), leaves the builder and
        // metricsPending untouched.
        if (periodId == null) {
            return;
        }
        int periodIndex = timeline.b(periodId.a);
        if (periodIndex == -1) {
            return;
        }
        O_2 period = this.period;
        int streamSource = 0;
        // Fills the shared period object first; its c field gives the window index used to fill
        // the shared window next, so the two lookups must run in this order.
        timeline.f(periodIndex, period, false);
        int windowIndex = period.c;
        P_2 window = this.window;
        timeline.n(windowIndex, window);
        v_2 localConfiguration = window.c.b;
        int playbackType = 2;
        if (localConfiguration != null) {
            int contentType = w_2.y(localConfiguration.a, localConfiguration.b);
            // Maps the w_2.y result to the source value: 0 becomes 3, 1 becomes 5, 2 becomes 4,
            // and anything else becomes 1. With no local configuration the value stays 0.
            streamSource = contentType != 0 ? contentType != 1 ? contentType != 2 ? 1 : 4 : 5 : 3;
        }
        g_2.d(builder, streamSource);
        // The duration from window.l is set only when it is not this sentinel value and none of
        // window.j, window.h or window.a() hold.
        if (window.l != -9223372036854775807L && !window.j && !window.h && !window.a()) {
            g_2.e(builder, w_2.P(window.l));
        }
        // Passes 1 when window.a() is false and 2 when it is true.
        g_2.h(builder, !window.a() ? 1 : playbackType);
        metricsPending = true;
    }

    public final void onSessionReleased(a_2 eventTime, String sessionId) {
        A_2 periodId = eventTime.d;
        // Flushes only when the released session is the active one and the event's period id is
        // absent or its b() is false. Duration entries are dropped for any released id, active or
        // not.
        if ((periodId == null || !periodId.b()) && sessionId.equals(activeSessionId)) {
            flushMetrics();
        }
        bufferingDurations.remove(sessionId);
        bufferedDurations.remove(sessionId);
    }

    public final void reportTrackChange(int trackType, long eventRealtimeMs, p_2 format, int selectionReason) {
        // Event time is measured from tracker creation; for example, an event at 12,500 ms elapsed
        // on a tracker created at 10,000 ms gets 2,500.
        TrackChangeEvent.Builder builder = A.a_2.g(trackType).setTimeSinceCreatedMillis(eventRealtimeMs - this.createdAtMs);
        if (format != null) {
            A.a_2.x(builder);
            int reason;
            // Maps selectionReason 1 to 2, 2 to 3 and 3 to 4; anything else, including 0, maps to
            // 1.
            if (selectionReason != 1) {
                reason = 3;
                if (selectionReason != 2) {
                    reason = selectionReason != 3 ? 1 : 4;
                }
            } else {
                reason = 2;
            }
            A.a_2.o(builder, reason);
            String containerMimeType = format.m;
            if (containerMimeType != null) {
                A.a_2.p(builder, containerMimeType);
            }
            String sampleMimeType = format.n;
            if (sampleMimeType != null) {
                A.a_2.z(builder, sampleMimeType);
            }
            String codecName = format.k;
            if (codecName != null) {
                A.a_2.B(builder, codecName);
            }
            // Each numeric field treats -1 (or -1.0F for frame rate) as unknown and leaves it off
            // the event; string fields are left off when null.
            int bitrate = format.j;
            if (bitrate != -1) {
                A.a_2.y(builder, bitrate);
            }
            int width = format.u_3;
            if (width != -1) {
                A.a_2.A(builder, width);
            }
            int height = format.v;
            if (height != -1) {
                A.a_2.C(builder, height);
            }
            int channelCount = format.C;
            if (channelCount != -1) {
                A.a_2.D(builder, channelCount);
            }
            int sampleRate = format.D;
            if (sampleRate != -1) {
                g_2.f(builder, sampleRate);
            }
            String language = format.d;
            if (language != null) {
                int sdkInt = w_2.a;
                // The -1 limit keeps empty parts. "pt-BR" yields "pt" and "BR"; "pt" yields "pt"
                // with no second part, so the second value is not set.
                String[] split = language.split("-", -1);
                Pair pair = Pair.create(split[0], split.length >= 2 ? split[1] : null);
                g_2.g(builder, (String) pair.first);
                Object second = pair.second;
                if (second != null) {
                    g_2.i(builder, (String) second);
                }
            }
            float frameRate = format.w;
            if (frameRate != -1.0F) {
                A.a_2.n(builder, frameRate);
            }
        } else {
            // A null format still produces an event, built through A.a_2.m instead of from format
            // fields.
            A.a_2.m(builder);
        }
        // Any track change, even one with a null format, marks the metrics pending for the next
        // flushMetrics.
        this.metricsPending = true;
        this.playbackSession.reportTrackChangeEvent(builder.build());
    }
}
