/*
 * Checks the Faroese wording timeAgo gives for each span between two instants, from a negative
 * span up to several days.
 */
package autoapp.auto.fo.auto;

import static org.junit.Assert.assertEquals;

import autoapp.auto.fo.auto.Utils.timeAgo;

import org.junit.Test;

public class TimeAgoTest {

    @Test
    public void eachRangeHasItsWords() {
        timeAgo words = new timeAgo();
        long minute = 60 * 1000L, hour = 60 * minute, day = 24 * hour;
        assertEquals("einki eta", words.getTimeAgo(0L, -1));
        assertEquals("minni enn ein minutt", words.getTimeAgo(0L, 59 * 1000L));
        assertEquals("ein minutt", words.getTimeAgo(0L, 90 * 1000L));
        assertEquals("10 minuttir", words.getTimeAgo(0L, 10 * minute));
        assertEquals("ein tíma", words.getTimeAgo(0L, 60 * minute));
        assertEquals("3 tímar", words.getTimeAgo(0L, 3 * hour));
        assertEquals("ein dag", words.getTimeAgo(0L, 30 * hour));
        assertEquals("3 dagar", words.getTimeAgo(0L, 3 * day));
        // 1500000000 counts as the same instant as 1500000000000 here, since the result is two
        // minutes, so a first value of that size is scaled up by a thousand.
        assertEquals("2 minuttir", words.getTimeAgo(1500000000L, 1500000000000L + 2 * minute));
    }
}
