/*
 * Pins the behaviour of ScheduleRule.isActiveAt(epochMillis, zoneId) on fixed instants: weekdays
 * numbered 0 = Sunday to 6 = Saturday, a minute-of-day window [start, end) that wraps past
 * midnight when end < start, inclusive date bounds read in the given zone, and an unknown or null
 * zone treated as the device's default. Instants are built from local times in named zones, so
 * only the fallback test depends on the JVM's zone.
 */
package br.com.mivovel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.TimeZone;
import org.junit.Test;

public class ScheduleRuleTest {
    private static final String SP = "America/Sao_Paulo";

    private static ScheduleRule rule(String mode, Integer[] days, int start, int end, String from, String to) {
        return new ScheduleRule(63, mode, Arrays.asList(days), start, end, from, to);
    }

    private static long at(String localDateTime, String zone) {
        // Local date-time in the given zone to epoch milliseconds.
        return LocalDateTime.parse(localDateTime).atZone(ZoneId.of(zone)).toInstant().toEpochMilli();
    }

    @Test
    public void alwaysHoldsWithoutDaysOrWindow() {
        assertTrue(rule("always", new Integer[0], 0, 0, null, null).isActiveAt(0L, SP));
    }

    @Test
    public void daysCountFromSunday() {
        ScheduleRule weekdays = rule("weekly", new Integer[]{1, 2, 3, 4, 5}, 0, 1440, null, null);
        assertTrue(weekdays.isActiveAt(at("2024-05-06T10:00", SP), SP)); // Monday
        assertFalse(weekdays.isActiveAt(at("2024-05-05T10:00", SP), SP)); // Sunday
        assertTrue(rule("weekly", new Integer[]{0}, 0, 1440, null, null).isActiveAt(at("2024-05-05T10:00", SP), SP));
        assertTrue(rule("weekly", new Integer[]{6}, 0, 1440, null, null).isActiveAt(at("2024-05-04T10:00", SP), SP));
    }

    @Test
    public void windowIsHalfOpenAndWrapsPastMidnight() {
        ScheduleRule day = rule("weekly", new Integer[]{1}, 540, 1020, null, null);
        assertTrue(day.isActiveAt(at("2024-05-06T09:00", SP), SP));
        // 17:00 is minute 1020, the window's end, which is excluded.
        assertFalse(day.isActiveAt(at("2024-05-06T17:00", SP), SP));
        ScheduleRule night = rule("weekly", new Integer[]{1}, 1320, 360, null, null);
        assertTrue(night.isActiveAt(at("2024-05-06T23:30", SP), SP));
        // 03:00 is minute 180, below the end of 360, so it falls in the wrapped part of the
        // window.
        assertTrue(night.isActiveAt(at("2024-05-06T03:00", SP), SP));
        // 06:00 is minute 360, the excluded end of the wrapped window.
        assertFalse(night.isActiveAt(at("2024-05-06T06:00", SP), SP));
        assertFalse(night.isActiveAt(at("2024-05-06T12:00", SP), SP));
    }

    @Test
    public void dateRangeIsInclusiveInTheRulesZone() {
        ScheduleRule once = rule("dates", new Integer[]{0, 1, 2, 3, 4, 5, 6}, 0, 1440, "2024-05-06", "2024-05-06");
        assertTrue(once.isActiveAt(at("2024-05-06T00:00", SP), SP));
        assertTrue(once.isActiveAt(at("2024-05-06T23:59", SP), SP));
        assertFalse(once.isActiveAt(at("2024-05-07T00:00", SP), SP));
        assertFalse(once.isActiveAt(at("2024-05-05T23:59", SP), SP));
        // 2024-05-06 01:00 UTC is still the 5th in Sao Paulo.
        assertTrue(once.isActiveAt(at("2024-05-06T01:00", "UTC"), "UTC"));
        assertFalse(once.isActiveAt(at("2024-05-06T01:00", "UTC"), SP));
    }

    @Test
    public void badZoneFallsBackToDeviceZone() {
        ScheduleRule r = rule("weekly", new Integer[]{1}, 540, 1020, null, null);
        String device = TimeZone.getDefault().getID();
        // Hourly steps across three UTC days covering Monday, so both in-window and out-of-window
        // hours are compared.
        for (long t = at("2024-05-05T00:00", "UTC"); t < at("2024-05-08T00:00", "UTC"); t += 3_600_000L) {
            assertEquals(r.isActiveAt(t, device), r.isActiveAt(t, "Mars/Olympus"));
            assertEquals(r.isActiveAt(t, device), r.isActiveAt(t, null));
        }
    }
}
