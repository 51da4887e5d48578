/*
 * Tests TimeUtils.isCurrentInTimeScope with HH:mm bounds a few minutes either side of now,
 * including a window whose start is later than its end.
 */
package com.sp.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TimeUtilsTest {

    private static String at(int minutes) {
        // Formats the clock time the given number of minutes from now; the 60000L keeps the
        // multiplication in long.
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    @Test
    public void scopeIncludesStartExcludesEndAndCrossesMidnight() {
        assertTrue(TimeUtils.isCurrentInTimeScope(at(-2), at(2)));
        // A window that opens two minutes from now does not yet contain now.
        assertFalse(TimeUtils.isCurrentInTimeScope(at(2), at(4)));
        // start after end: all but end..start
        assertFalse(TimeUtils.isCurrentInTimeScope(at(2), at(-2)));
        assertTrue(TimeUtils.isCurrentInTimeScope(at(-2), at(-4)));
    }
}
