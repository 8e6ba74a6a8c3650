/*
 * Checks that PlaybackMetricsTracker delivers a track change and one flushed PlaybackMetrics to
 * the platform metrics service. A dynamic proxy of IMediaMetricsManager records the second
 * argument of each report call, a real MediaMetricsManager session is built over it, and the test
 * sets tracker fields directly before updating from a DASH timeline and flushing twice.
 */
package app.metrics;

import static org.junit.Assert.assertEquals;

import android.media.metrics.IMediaMetricsManager;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.exoplayer.source.SinglePeriodTimeline;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaybackMetricsTrackerTest {

  @Test
  @SuppressWarnings("unchecked")
  public void trackChangeAndFlushReachTheSession() {
    // The platform service behind MediaMetricsManager, recording what each session reports.
    List<Object> reports = new ArrayList<>();
    IMediaMetricsManager service = (IMediaMetricsManager) Proxy.newProxyInstance(
        IMediaMetricsManager.class.getClassLoader(), new Class<?>[] {IMediaMetricsManager.class},
        (proxy, method, args) -> {
          // Only report methods are recorded; every other service call returns null.
          if (method.getName().startsWith("report")) {
            reports.add(args[1]);
          }
          return null;
        });
    PlaybackMetricsTracker tracker = new PlaybackMetricsTracker(RuntimeEnvironment.getApplication(),
        new MediaMetricsManager(service, 0).createPlaybackSession());

    Format format = new Format.Builder().setSampleMimeType("video/avc").setWidth(160).setHeight(90)
        .setLanguage("pt-BR").build();
    // The time is passed as createdAtMs + 2500, so the event must report 2500 ms since creation.
    tracker.reportTrackChange(TrackChangeEvent.TRACK_TYPE_VIDEO, tracker.createdAtMs + 2500, format,
        C.SELECTION_REASON_ADAPTIVE);
    // A fresh builder, with activeSessionId matching the networkBytesRead key "s", so the 1500
    // bytes reach the flushed metrics.
    tracker.metricsBuilder = new PlaybackMetrics.Builder();
    tracker.activeSessionId = "s";
    tracker.networkBytesRead.put("s", 1500L);
    tracker.droppedFrames = 3;
    // 10_000_000 µs is 10 s, hence 10_000 ms below; seekable and not dynamic gives VOD, and the
    // .mpd uri gives DASH from a network source.
    Timeline timeline = new SinglePeriodTimeline(10_000_000, true, false, false, null,
        MediaItem.fromUri("https://h/a.mpd"));
    tracker.updateFromTimeline(timeline, new MediaPeriodId(timeline.getUidOfPeriod(0)));
    tracker.flushMetrics();
    // The second flush must add nothing, which the count of 2 below requires.
    tracker.flushMetrics();

    assertEquals(2, reports.size());
    TrackChangeEvent event = (TrackChangeEvent) reports.get(0);
    assertEquals(2500, event.getTimeSinceCreatedMillis());
    assertEquals(TrackChangeEvent.TRACK_STATE_ON, event.getTrackState());
    assertEquals(TrackChangeEvent.TRACK_CHANGE_REASON_ADAPTIVE, event.getTrackChangeReason());
    assertEquals("video/avc", event.getSampleMimeType());
    assertEquals(90, event.getHeight());
    // Only the region of "pt-BR" is kept, and the test expects it as "br".
    assertEquals("br", event.getLanguageRegion());
    PlaybackMetrics metrics = (PlaybackMetrics) reports.get(1);
    assertEquals(PlaybackMetrics.STREAM_TYPE_DASH, metrics.getStreamType());
    assertEquals(10_000, metrics.getMediaDurationMillis());
    assertEquals(PlaybackMetrics.PLAYBACK_TYPE_VOD, metrics.getPlaybackType());
    assertEquals(3, metrics.getVideoFramesDropped());
    assertEquals(1500, metrics.getNetworkBytesRead());
    assertEquals(PlaybackMetrics.STREAM_SOURCE_NETWORK, metrics.getStreamSource());
  }
}
