/*
 * Turns the gap between a past timestamp and `now` into a short elapsed-time label, taking the
 * first threshold the difference is under.
 */
package autoapp.auto.fo.auto.Utils;

public class timeAgo {

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    public String getTimeAgo(long time, long now) {

        // Values below 10^12 count as seconds, so 1,500,000,000 becomes 1,500,000,000,000; `now`
        // is never scaled and must be in milliseconds.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long diff = now - time;
        // Only a gap of exactly -1 ms gets this label; other negative gaps fall into the next
        // branch.
        if (diff == -1) {
            return "einki eta";
        } else if (diff < MINUTE_MILLIS) {
            return "minni enn ein minutt";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "ein minutt";
        } else if (diff < 50 * MINUTE_MILLIS) {
            // Integer division floors the count: 150,000 ms gives "2 minuttir".
            return diff / MINUTE_MILLIS + " minuttir";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "ein tíma";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " tímar";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "ein dag";
        } else {
            // Whole days are floored, so 2.9 days reads as 2.
            return diff / DAY_MILLIS + " dagar";
        }
    }
}
