/*
 * Stand-in for the unserved prayer-time library of package prayer.times: a small working
 * replacement with only the members that the app calls; the astronomy is Adhan's.
 */
package prayer.times;

import java.util.Locale;

public class TimeFormatter {

    /**
     * "HH:mm" on a 24-hour clock, or "h:mm am" / "h:mm pm" on a 12-hour one.
     */
    public static String format(Double hours, boolean twelveHour) {
        int minutes = (int) Math.floorMod(Math.round(hours * 60), 24 * 60L);
        int hour = minutes / 60;
        if (!twelveHour) {
            return String.format(Locale.ENGLISH, "%02d:%02d", hour, minutes % 60);
        }
        return String.format(Locale.ENGLISH, "%d:%02d %s", (hour + 11) % 12 + 1, minutes % 60,
                hour < 12 ? "am" : "pm");
    }
}
