/*
 * Reads fields of a Calendar for display. Names come in the device's default locale, and numbers
 * are returned without padding.
 */
package watch.richface.shared.date;

import java.util.Calendar;
import java.util.Locale;

/**
 * Parts of the given calendar's time as shown on the watch face.
 */
public class DateUtil {

    public static String getDayOfMonthAsString(Calendar calendar) {
        // Not zero-padded, so the 7th gives "7", not "07".
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static String getDayOfWeekShort(Calendar calendar) {
        // getDisplayName returns null when the locale has no name for the field.
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }

    public static String getDayOfWeek(Calendar calendar) {
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
    }

    public static String getMonthShort(Calendar calendar) {
        return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }

    /**
     * 0-23 in 24-hour mode, otherwise 1-12.
     */
    public static int getHoursForDigital(Calendar calendar, boolean use24h) {
        if (use24h) {
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
        // HOUR runs from 0 to 11, so midnight and noon both read 0 and are shown as 12. For
        // example, 13:05 gives 1 and 00:30 gives 12.
        int hour = calendar.get(Calendar.HOUR);
        return hour == 0 ? 12 : hour;
    }

    /**
     * Always 0-23, whatever the 24-hour setting, unlike getHoursForDigital.
     */
    public static int getHours(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutes(Calendar calendar) {
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSeconds(Calendar calendar) {
        return calendar.get(Calendar.SECOND);
    }
}
