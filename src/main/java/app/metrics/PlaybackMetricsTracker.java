/*
 * Builds android.media.metrics reports for a playback session. Timeline data, per-session
 * network figures and counters collect in a PlaybackMetrics.Builder, which flushMetrics reports once and
 * then clears. Track changes are reported at once as TrackChangeEvents. updateFromTimeline and
 * reportTrackChange set metricsPending, and flushMetrics sends a report only when that flag and a
 * builder are both present. onSessionReleased decides whether the released session is the active
 * one and drops its map entries. The window and period fields are reused scratch objects,
 * refilled on every timeline lookup.
 */
package app.metrics;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.TrackChangeEvent;
import android.os.SystemClock;
import android.util.Pair;

import java.util.HashMap;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Timeline.Period;
import androidx.media3.common.Timeline.Window;
import androidx.media3.common.Timeline;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem.LocalConfiguration;

import androidx.media3.common.util.Util;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

public final class PlaybackMetricsTracker {
    public final Context appContext;
    public final PlaybackSession playbackSession;
    public final Window window;
    public final Period period;
    /**
     * Both maps are keyed by session id string; flushMetrics reads them for
     * activeSessionId without removing anything, and onSessionReleased removes the entries for
     * each released id.
     */
    public final HashMap networkBytesRead;
    public final HashMap networkTransferDurations;
    public final SessionManager sessionManager;
    /**
     * Captured with elapsedRealtime at construction; reportTrackChange subtracts it, so event
     * times passed in must come from the same clock.
     */
    public final long createdAtMs;
    public PlaybackMetrics.Builder metricsBuilder;
    public int sampleCount;
    public int errorCount;
    public int playbackState;
    public PlaybackException playbackError;
    public boolean isLive;
    public int audioUnderruns;
    public int droppedFrames;
    public int playedFrames;
    /**
     * Set by updateFromTimeline and reportTrackChange and cleared by flushMetrics; while it is
     * false, a flush reports nothing.
     */
    public boolean metricsPending;
    public boolean hasPendingSwitch;
    public int videoFormatCount;
    public PendingFormatUpdate pendingVideoFormat;
    public PendingFormatUpdate pendingAudioFormat;
    public PendingFormatUpdate pendingTextFormat;
    public Format lastVideoFormat;
    public Format lastAudioFormat;
    public Format lastTextFormat;
    public String activeSessionId;

    public PlaybackMetricsTracker(Context context, PlaybackSession playbackSession) {
        this.appContext = context.getApplicationContext();
        this.playbackSession = playbackSession;
        this.window = new Window();
        this.period = new Period();
        this.networkBytesRead = new HashMap();
        this.networkTransferDurations = new HashMap();
        this.createdAtMs = SystemClock.elapsedRealtime();
        this.sampleCount = 0;
        this.errorCount = 0;
        this.sessionManager = new SessionManager();
        // Gives the session manager a back-reference to this tracker through its tracker field.
        this.sessionManager.tracker = this;
    }

    /** Verifica se a atualização pendente pertence à sessão atual. */
    public final boolean isActiveSession(PendingFormatUpdate pendingUpdate) {
        // A null update is never active. The current id is read while holding the session manager's
        // monitor, so the comparison sees a consistent value of its activeSessionId field; the
        // update's sessionId must be a non-null String.
        if (pendingUpdate != null) {
            String sessionId = pendingUpdate.sessionId;
            SessionManager sessionManager = this.sessionManager;
            String currentSessionId;
            synchronized (sessionManager) {
                currentSessionId = sessionManager.activeSessionId;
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
            builder.setAudioUnderrunCount(audioUnderruns);
            metricsBuilder.setVideoFramesDropped(droppedFrames);
            metricsBuilder.setVideoFramesPlayed(playedFrames);
            Long transferDurationMs = (Long) networkTransferDurations.get(activeSessionId);
            // A session with no recorded entry reports 0 instead of being skipped.
            metricsBuilder.setNetworkTransferDurationMillis(transferDurationMs == null ? 0L : transferDurationMs);
            Long bytesRead = (Long) networkBytesRead.get(activeSessionId);
            metricsBuilder.setNetworkBytesRead(bytesRead == null ? 0L : bytesRead);
            // Passes STREAM_SOURCE_NETWORK when the total is positive and STREAM_SOURCE_UNKNOWN when
            // it is zero or absent; for example, 1500 gives NETWORK and a missing entry gives UNKNOWN.
            metricsBuilder.setStreamSource(bytesRead != null && bytesRead > 0L ? PlaybackMetrics.STREAM_SOURCE_NETWORK : PlaybackMetrics.STREAM_SOURCE_UNKNOWN);
            playbackSession.reportPlaybackMetrics(metricsBuilder.build());
        }
        // With the builder and activeSessionId cleared, the counters restart at 0 and the last
        // formats are forgotten, so the next session starts from empty state.
        metricsBuilder = null;
        activeSessionId = null;
        audioUnderruns = 0;
        droppedFrames = 0;
        playedFrames = 0;
        lastTextFormat = null;
        lastAudioFormat = null;
        lastVideoFormat = null;
        metricsPending = false;
    }

    public final void updateFromTimeline(Timeline timeline, MediaPeriodId periodId) {
        PlaybackMetrics.Builder builder = metricsBuilder;
        // A missing period id, or one the timeline cannot find (C.INDEX_UNSET), leaves the builder and
        // metricsPending untouched.
        if (periodId == null) {
            return;
        }
        int periodIndex = timeline.getIndexOfPeriod(periodId.periodUid);
        if (periodIndex == C.INDEX_UNSET) {
            return;
        }
        Period period = this.period;
        int streamType = PlaybackMetrics.STREAM_TYPE_UNKNOWN;
        // Fills the shared period object first; its windowIndex field picks the window used to fill
        // the shared window next, so the two lookups must run in this order.
        timeline.getPeriod(periodIndex, period, false);
        int windowIndex = period.windowIndex;
        Window window = this.window;
        timeline.getWindow(windowIndex, window);
        LocalConfiguration localConfiguration = window.mediaItem.localConfiguration;
        if (localConfiguration != null) {
            int contentType = Util.inferContentTypeForUriAndMimeType(localConfiguration.uri, localConfiguration.mimeType);
            // Maps the content type to the stream type: DASH, SS and HLS to the stream type of that
            // name, and anything else to STREAM_TYPE_OTHER. With no local configuration the value
            // stays STREAM_TYPE_UNKNOWN.
            streamType = contentType != C.CONTENT_TYPE_DASH ? contentType != C.CONTENT_TYPE_SS ? contentType != C.CONTENT_TYPE_HLS
                    ? PlaybackMetrics.STREAM_TYPE_OTHER : PlaybackMetrics.STREAM_TYPE_HLS : PlaybackMetrics.STREAM_TYPE_SS : PlaybackMetrics.STREAM_TYPE_DASH;
        }
        builder.setStreamType(streamType);
        // The duration from window.durationUs is set only when it is not C.TIME_UNSET and none of
        // window.isPlaceholder, window.isDynamic or window.isLive() hold.
        if (window.durationUs != C.TIME_UNSET && !window.isPlaceholder && !window.isDynamic && !window.isLive()) {
            builder.setMediaDurationMillis(Util.usToMs(window.durationUs));
        }
        // Passes PLAYBACK_TYPE_VOD when window.isLive() is false and PLAYBACK_TYPE_LIVE when it is true.
        builder.setPlaybackType(!window.isLive() ? PlaybackMetrics.PLAYBACK_TYPE_VOD : PlaybackMetrics.PLAYBACK_TYPE_LIVE);
        metricsPending = true;
    }

    public final void onSessionReleased(EventTime eventTime, String sessionId) {
        MediaPeriodId periodId = eventTime.mediaPeriodId;
        // Flushes only when the released session is the active one and the event's period id is
        // absent or its isAd() is false. Map entries are dropped for any released id, active or
        // not.
        if ((periodId == null || !periodId.isAd()) && sessionId.equals(activeSessionId)) {
            flushMetrics();
        }
        networkTransferDurations.remove(sessionId);
        networkBytesRead.remove(sessionId);
    }

    public final void reportTrackChange(int trackType, long eventRealtimeMs, Format format, int selectionReason) {
        // Event time is measured from tracker creation; for example, an event at 12,500 ms elapsed
        // on a tracker created at 10,000 ms gets 2,500.
        TrackChangeEvent.Builder builder = new TrackChangeEvent.Builder(trackType).setTimeSinceCreatedMillis(eventRealtimeMs - this.createdAtMs);
        if (format != null) {
            builder.setTrackState(TrackChangeEvent.TRACK_STATE_ON);
            int reason;
            // Maps selectionReason INITIAL, MANUAL and ADAPTIVE to the track change reason of that
            // name; anything else, including UNKNOWN, maps to OTHER.
            if (selectionReason != C.SELECTION_REASON_INITIAL) {
                reason = TrackChangeEvent.TRACK_CHANGE_REASON_MANUAL;
                if (selectionReason != C.SELECTION_REASON_MANUAL) {
                    reason = selectionReason != C.SELECTION_REASON_ADAPTIVE ? TrackChangeEvent.TRACK_CHANGE_REASON_OTHER : TrackChangeEvent.TRACK_CHANGE_REASON_ADAPTIVE;
                }
            } else {
                reason = TrackChangeEvent.TRACK_CHANGE_REASON_INITIAL;
            }
            builder.setTrackChangeReason(reason);
            String containerMimeType = format.containerMimeType;
            if (containerMimeType != null) {
                builder.setContainerMimeType(containerMimeType);
            }
            String sampleMimeType = format.sampleMimeType;
            if (sampleMimeType != null) {
                builder.setSampleMimeType(sampleMimeType);
            }
            String codecName = format.codecs;
            if (codecName != null) {
                builder.setCodecName(codecName);
            }
            // Each numeric field treats Format.NO_VALUE as unknown and leaves it off the event;
            // string fields are left off when null.
            int bitrate = format.bitrate;
            if (bitrate != Format.NO_VALUE) {
                builder.setBitrate(bitrate);
            }
            int width = format.width;
            if (width != Format.NO_VALUE) {
                builder.setWidth(width);
            }
            int height = format.height;
            if (height != Format.NO_VALUE) {
                builder.setHeight(height);
            }
            int channelCount = format.channelCount;
            if (channelCount != Format.NO_VALUE) {
                builder.setChannelCount(channelCount);
            }
            int sampleRate = format.sampleRate;
            if (sampleRate != Format.NO_VALUE) {
                builder.setAudioSampleRate(sampleRate);
            }
            String language = format.language;
            if (language != null) {
                // The -1 limit keeps empty parts. "pt-BR" yields "pt" and "BR"; "pt" yields "pt"
                // with no second part, so the second value is not set.
                String[] split = language.split("-", -1);
                Pair pair = Pair.create(split[0], split.length >= 2 ? split[1] : null);
                builder.setLanguage((String) pair.first);
                Object second = pair.second;
                if (second != null) {
                    builder.setLanguageRegion((String) second);
                }
            }
            float frameRate = format.frameRate;
            if (frameRate != Format.NO_VALUE) {
                builder.setVideoFrameRate(frameRate);
            }
        } else {
            // A null format still produces an event, with the track state off and no format
            // fields.
            builder.setTrackState(TrackChangeEvent.TRACK_STATE_OFF);
        }
        // Any track change, even one with a null format, marks the metrics pending for the next
        // flushMetrics.
        this.metricsPending = true;
        this.playbackSession.reportTrackChangeEvent(builder.build());
    }
}
