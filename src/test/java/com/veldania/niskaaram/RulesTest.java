package com.veldania.niskaaram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Minutes of the day from "hh:mm am" / "hh:mm pm". */
    private static int minutes(String time) {
        assertTrue(time, time.matches("\\d\\d:\\d\\d [ap]m"));
        int hour = Integer.parseInt(time.substring(0, 2)) % 12 + (time.endsWith("pm") ? 12 : 0);
        return hour * 60 + Integer.parseInt(time.substring(3, 5));
    }

    private static void assertNear(double expected, String actual) {
        double gap = Math.abs(minutes(actual) - expected) % 1440;
        assertTrue(actual + " vs " + expected, Math.min(gap, 1440 - gap) <= 1);
    }

    private static final PrayTime RULES = new PrayTime();

    /** The app's "Karachi" method (18 degree Fajr and Isha), Shafii Asr, 12-hour text. */
    private static List<String> times(boolean oslo, int rule, int[] offsets) {
        PrayTime pt = new PrayTime();
        pt.setTimeFormat(pt.format12h);
        pt.setActiveCalcMethod(pt.methodKarachi);
        pt.setHighLatRule(rule);
        pt.setOffsets(offsets);
        return oslo ? pt.getPrayerTimes(2024, 6, 21, 59.91, 10.75, 2)
                : pt.getPrayerTimes(2024, 6, 21, 24.8607, 67.0011, 5);
    }

    /**
     * Karachi, 21 June 2024, UTC+5, Fajr and Isha at 18 degrees, Shafii Asr. Expected times come
     * from NOAA's solar position equations (sunrise 05:43 and sunset 07:24 pm match published
     * almanac times for that day).
     */
    @Test
    public void prayerTimesForKarachiOnTheSolstice() {
        List<String> t = times(false, RULES.angleBasedRule, new int[7]);
        int[] expected = {4 * 60 + 14, 5 * 60 + 43, 12 * 60 + 34, 15 * 60 + 55, 19 * 60 + 24, 19 * 60 + 24, 20 * 60 + 54};
        assertEquals(7, t.size());
        for (int i = 0; i < 7; i++) {
            assertNear(expected[i], t.get(i));
        }
    }

    /**
     * Oslo at midsummer: the sun never gets 18 degrees below the horizon, so Fajr and Isha exist
     * only through a high-latitude rule: a fraction of the night (sunset to sunrise) before
     * sunrise and after sunset. Offsets move each of the seven times by their own minutes.
     */
    @Test
    public void highLatitudeRulesAndOffsets() {
        List<String> none = times(true, RULES.noAdjustmentRule, new int[7]);
        assertEquals("-----", none.get(0));
        assertEquals("-----", none.get(6));
        int sunrise = minutes(none.get(1));
        int sunset = minutes(none.get(4));
        int night = (sunrise - sunset + 1440) % 1440;
        int[] rules = {RULES.angleBasedRule, RULES.halfNightRule, RULES.oneSeventhRule};
        double[] fractions = {18 / 60.0, 0.5, 1 / 7.0};
        for (int r = 0; r < 3; r++) {
            List<String> t = times(true, rules[r], new int[7]);
            assertNear(sunrise - fractions[r] * night, t.get(0));
            assertNear(sunset + fractions[r] * night, t.get(6));
            assertEquals(none.get(2), t.get(2));
        }

        List<String> plain = times(false, RULES.angleBasedRule, new int[7]);
        List<String> moved = times(false, RULES.angleBasedRule, new int[]{1, 2, 3, 4, 5, 6, 7});
        for (int i = 0; i < 7; i++) {
            assertEquals(minutes(plain.get(i)) + i + 1, minutes(moved.get(i)));
        }
    }

    /** Bearings agree with the great-circle formula's published values; the Kaaba's meridian points due north or south. */
    @Test
    public void qiblaBearings() {
        assertEquals(58.48, QiblaCalculator.calculateQiblaDirection(40.7128, -74.0060), 0.5);
        assertEquals(118.99, QiblaCalculator.calculateQiblaDirection(51.5074, -0.1278), 0.5);
        assertEquals(295.15, QiblaCalculator.calculateQiblaDirection(-6.2088, 106.8456), 0.5);
        assertEquals(277.50, QiblaCalculator.calculateQiblaDirection(-33.8688, 151.2093), 0.5);
        assertEquals(0.0, QiblaCalculator.calculateQiblaDirection(0.0, 39.8262), 0.0);
        assertEquals(180.0, QiblaCalculator.calculateQiblaDirection(40.0, 39.8262), 0.0);
    }
}
