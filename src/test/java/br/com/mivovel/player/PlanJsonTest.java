/*
 * Decodes a plan with nested schedules, feeds and layout, spot-checks the result, then re-encodes
 * it with the shared JsonConfig.json and requires both the JSON and the decoded plan to come back
 * equal. The fileName checks expect the lowercased sha256 plus an extension: ab12.mp4 for a URL
 * ending in .MP4?x=1, and cd34.png for an extensionless URL with mime image/png. An item without a
 * schedule must decode to null.
 */
package br.com.mivovel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.player.JsonConfig;
import org.junit.Test;

public class PlanJsonTest {
    private static final String PLAN = """
        {"version":"v7","generatedAt":"2024-05-06T10:00:00Z",
         "screen":{"id":"s1","name":"Hall","orientation":"landscape","timezone":"America/Sao_Paulo"},
         "playlists":[{"id":"p1","name":"Main","isDefault":true,
           "schedule":{"mode":"weekly","days":[1,3],"startMinute":540,"endMinute":1020,"startDate":"2024-01-01"},
           "items":[{"mediaId":"m1","durationMs":8000},
                    {"mediaId":"m2","durationMs":9000,"feedId":"f1","schedule":{"mode":"always","days":[],"startMinute":0,"endMinute":0,"endDate":"2024-12-31"}}]}],
         "media":[{"id":"m1","kind":"video","url":"/media/a.MP4?x=1","sha256":"AB12","bytes":1234,"mime":"video/mp4","width":1920,"height":1080,"durationMs":15000},
                  {"id":"m2","kind":"image","url":"/media/b","sha256":"cd34","bytes":99,"mime":"image/png","width":640,"height":480}],
         "feeds":[{"id":"f1","name":"News","mediaIds":["m2","m1"]}],
         "layout":{"side":{"slides":[{"mediaId":"m2","durationMs":5000}]},"ticker":{"label":"Hoje","items":["a","b"]},
           "brandColor":"#111111","accentColor":"#222222"}}
        """;

    @Test
    public void planDecodesAndReencodesToSameJson() {
        ScreenPlan plan = JsonConfig.json.decodeFromString(ScreenPlan.Companion.serializer(), PLAN);
        assertEquals("America/Sao_Paulo", plan.screen.timezone);
        assertEquals(1080, plan.media.get(0).height);
        assertEquals("ab12.mp4", plan.media.get(0).fileName);
        assertEquals("cd34.png", plan.media.get(1).fileName);
        assertNull(plan.playlists.get(0).items.get(0).schedule);
        assertEquals("Hoje", plan.layout.ticker.label);
        String out = JsonConfig.json.encodeToString(ScreenPlan.Companion.serializer(), plan);
        // Comparing parsed JsonElements ignores key order and whitespace, so the encoder must
        // write exactly the source's keys and values and nothing more.
        assertEquals(JsonConfig.json.parseToJsonElement(PLAN), JsonConfig.json.parseToJsonElement(out));
        assertEquals(plan, JsonConfig.json.decodeFromString(ScreenPlan.Companion.serializer(), out));
    }
}
