package watch.richface.shared.time;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    /**
     * A duration in milliseconds as hours and minutes, e.g. 5400000 gives "1:30".
     */
    public static String formatTimeUnit(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }

    public static String formatTwoDigitNumber(int number) {
        return String.format(Locale.US, "%02d", number);
    }

    /**
     * Short weekday name of the given time; the given calendar is left unchanged.
     */
    public static String getWeekName(long millis, Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.setTimeInMillis(millis);
        return day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
