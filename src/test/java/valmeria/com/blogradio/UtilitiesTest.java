/*
 * Checks the playback helpers in Utilities: formatting milliseconds as a clock string, and
 * converting between a position in milliseconds and a whole-number progress percentage.
 */
package valmeria.com.blogradio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {
    private final Utilities utils = new Utilities();

    @Test
    public void timerShowsHoursOnlyWhenThereAreAnyAndPadsSeconds() {
        assertEquals("1:2:05", utils.milliSecondsToTimer(3725000));
        // The 999 ms beyond 630 s are dropped, giving 10 minutes 30 seconds, and no hours part is
        // shown.
        assertEquals("10:30", utils.milliSecondsToTimer(630999));
        assertEquals("0:09", utils.milliSecondsToTimer(9000));
    }

    @Test
    public void progressAndTimerConvertThroughWholeSeconds() {
        // Both values are cut to whole seconds first: 90 of 181 seconds is about 49.7 percent,
        // which becomes 49.
        assertEquals(49, utils.getProgressPercentage(90500, 181000));
        assertEquals(100, utils.getProgressPercentage(181000, 181000));
        // Half of 181 seconds is 90.5 seconds, cut to 90, so the result is 90000 ms.
        assertEquals(90000, utils.progressToTimer(50, 181000));
        assertEquals(0, utils.progressToTimer(0, 181000));
    }
}
