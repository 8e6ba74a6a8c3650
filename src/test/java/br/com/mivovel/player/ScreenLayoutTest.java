/*
 * Checks the player screen's geometry and its art and ticker content on a 960×540 landscape
 * display. show() builds a fresh Panel, makes its queue dispatcher answer at once instead of
 * waiting for queued responses, starts the paired loops, copies two sample PNGs to the media files
 * for hashes aa and bb, sets the plan, then starts MainActivity and idles the main looper. Tests
 * read the root's first child, the layer, whose children are the media area, the art area and the
 * ticker, in that order.
 */
package br.com.mivovel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import app.player.ActiveState;
import app.player.JsonConfig;
import app.player.TickerView;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import okhttp3.mockwebserver.QueueDispatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The player screen on a 960×540 display: media, art (25 %) and ticker (7.5 %) areas, rotation, slides, ticker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ScreenLayoutTest {
    /**
     * Template with two %s slots, the orientation and the brand colour, filled by plan().
     */
    private static final String PLAN = """
        {"version":"v1","generatedAt":"x","screen":{"id":"s","name":"Hall","orientation":"%s","timezone":"UTC"},"playlists":[],
         "media":[{"id":"a","kind":"image","url":"/a.png","sha256":"aa","bytes":1,"mime":"image/png","width":1,"height":1},
                  {"id":"b","kind":"image","url":"/b.png","sha256":"bb","bytes":1,"mime":"image/png","width":1,"height":1}],
         "layout":{"side":{"slides":[{"mediaId":"a","durationMs":1000},{"mediaId":"b","durationMs":5000}]},
           "ticker":{"label":"Hoje","items":["Promo","Aberto"]},"brandColor":"%s","accentColor":"#F5A623"}}""";
    /**
     * Tests advance this looper's clock by hand, so slide timing is exact rather than wall-clock.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private Panel p;

    /** Paired and active: the paired loops start where Panel has ended the App's start loops. */
    static void pairedLoops(Panel p) {
        // paired() runs first so the restarted loops find the stored token.
        p.paired().sync.restartCollectors();
        p.sync.status.setValue(ActiveState.INSTANCE);
    }

    private ViewGroup show(String orientation) throws Exception {
        p = new Panel();
        ((QueueDispatcher) p.server.getDispatcher()).setFailFast(true);
        pairedLoops(p);
        // Files.copy throws if the target already exists, so each test needs a fresh media
        // directory.
        Files.copy(Path.of("stubs/sample/media/info.png"), p.sync.mediaStore.fileFor("aa.png").toPath());
        Files.copy(Path.of("stubs/sample/media/promo.png"), p.sync.mediaStore.fileFor("bb.png").toPath());
        p.sync.planState.setValue(plan(orientation, "#0B3D91"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.idle();
        return activity.root;
    }

    private static ScreenPlan plan(String orientation, String brand) {
        return JsonConfig.json.decodeFromString(ScreenPlan.Companion.serializer(), String.format(PLAN, orientation, brand));
    }

    private static void assertBounds(View v, int left, int top, int width, int height) {
        // Comparing lists reports all four values in one failure message.
        assertEquals(List.of(left, top, width, height), List.of(v.getLeft(), v.getTop(), v.getWidth(), v.getHeight()));
    }

    @Test
    public void landscapePlanSplitsMediaArtAndTicker() throws Exception {
        ViewGroup layer = (ViewGroup) show("landscape").getChildAt(0);
        assertEquals(0f, layer.getRotation(), 0f);
        // 7.5 % of 540 is 40.5, giving a 40-high ticker below a 500-high band split 720 media and
        // 240 art (25 % of 960).
        assertBounds(layer.getChildAt(0), 0, 0, 720, 500);
        assertBounds(layer.getChildAt(1), 720, 0, 240, 500);
        assertBounds(layer.getChildAt(2), 0, 500, 960, 40);
    }

    @Test
    public void portraitPlanOnLandscapeScreenTurnsA540x960Layer() throws Exception {
        ViewGroup layer = (ViewGroup) show("portrait").getChildAt(0);
        // The 540×960 layer is centred on the 960×540 screen before turning: left (960 − 540) / 2
        // = 210, top (540 − 960) / 2 = −210.
        assertEquals(90f, layer.getRotation(), 0f);
        assertBounds(layer, 210, -210, 540, 960);
        // Ticker 7.5 % of 960 = 72; the remaining 888 stacks media 666 over art 222 (25 % of 888).
        assertBounds(layer.getChildAt(0), 0, 0, 540, 666);
        assertBounds(layer.getChildAt(1), 0, 666, 540, 222);
        assertBounds(layer.getChildAt(2), 0, 888, 540, 72);
    }

    @Test
    public void sideSlidesAlternateForTheirDurationsOnTheBrandColour() throws Exception {
        ImageView art = (ImageView) ((ViewGroup) show("landscape").getChildAt(0)).getChildAt(1);
        assertEquals(0xFF0B3D91, ((ColorDrawable) art.getBackground()).getColor());
        // slide a (info.png, 180 wide) asks for 1 s and gets the 3 s minimum; slide b (promo.png, 320 wide) 5 s
        int[][] steps = {{0, 180}, {2999, 180}, {1, 320}, {4999, 320}, {1, 180}};
        // Each step is (milliseconds to advance, expected bitmap width): a holds through 2999 ms,
        // b appears at 3000 and holds through 4999 more, then a returns.
        for (int[] step : steps) {
            main.idleFor(Duration.ofMillis(step[0]));
            assertEquals(step[1], ((BitmapDrawable) art.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void tickerTakesTextAndColoursFromThePlan() throws Exception {
        TickerView ticker = (TickerView) ((ViewGroup) show("landscape").getChildAt(0)).getChildAt(2);
        // Items are joined by a bullet padded with five spaces on each side, and the label is
        // upper-cased.
        assertEquals("Promo     \u2022     Aberto", ticker.text);
        assertEquals("HOJE", ticker.titleText);
        assertEquals(0xFF0B3D91, ((ColorDrawable) ticker.getBackground()).getColor());
        assertEquals(0xFFF5A623, ticker.backgroundPaint.getColor());
        // an unparsable brand colour falls back to black instead of breaking the draw loop
        p.sync.planState.setValue(plan("landscape", "azul"));
        // The new plan reaches the ticker once refreshText runs.
        ticker.refreshText();
        assertEquals(0xFF000000, ((ColorDrawable) ticker.getBackground()).getColor());
    }

    @Test
    public void rootResizeRebuildsTheLayoutOnlyWhenTheSizeChanges() throws Exception {
        ViewGroup root = show("landscape");
        ((MainActivity) root.getContext()).getWindow().setLayout(540, 960);
        main.idle();
        ViewGroup layer = (ViewGroup) root.getChildAt(0);
        // Art keeps the right side: 25 % of 540 = 135 wide beside 405 of media, above a 72-high
        // ticker (7.5 % of 960), so 888 tall.
        assertBounds(layer.getChildAt(1), 405, 0, 135, 888);
        root.requestLayout();
        main.idle();
        // A layout pass at the same size keeps the same layer instance instead of rebuilding it.
        assertSame(layer, root.getChildAt(0));
    }
}
