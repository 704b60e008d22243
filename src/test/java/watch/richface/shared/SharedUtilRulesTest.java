/*
 * Checks the time, distance and temperature helpers the face draws with: a weekday name taken via
 * a shared Calendar, 12- and 24-hour digital hours, two-digit and hour:minute formats, and metre
 * and Celsius conversions.
 */
package watch.richface.shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

import watch.richface.shared.date.DateUtil;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.time.TimeUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;

import static org.junit.Assert.assertEquals;

/**
 * Rules the watch face components rely on when they draw times, distances and temperatures.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedUtilRulesTest {

    @Test
    public void weekNameLeavesTheSharedCalendarUnchanged() {
        Calendar shared = Calendar.getInstance();
        shared.set(2026, Calendar.DECEMBER, 17, 10, 5, 0);
        long before = shared.getTimeInMillis();
        Calendar monday = Calendar.getInstance();
        monday.set(2026, Calendar.DECEMBER, 14);

        assertEquals(monday.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()),
                TimeUtil.getWeekName(monday.getTimeInMillis(), shared));
        // getWeekName must use the shared calendar without leaving it moved to the requested day.
        assertEquals(before, shared.getTimeInMillis());
    }

    @Test
    public void clockAndDurationFormats() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        // Midnight shows as 12 in 12-hour mode and as 0 in 24-hour mode.
        assertEquals(12, DateUtil.getHoursForDigital(midnight, false));
        assertEquals(0, DateUtil.getHoursForDigital(midnight, true));
        assertEquals("05", TimeUtil.formatTwoDigitNumber(5));
        // 90 minutes is 5,400,000 ms, formatted as hours:minutes "1:30".
        assertEquals("1:30", TimeUtil.formatTimeUnit(90 * 60 * 1000L));
    }

    @Test
    public void distancesAndTemperaturesInTheChosenUnit() {
        assertEquals(2.5f, DistanceUtil.convertDistanceInKm(2500f), 0f);
        // 1609.344 metres is exactly one international mile.
        assertEquals(1f, DistanceUtil.convertDistanceInMiles(1609.344f), 0f);

        CurrentWeatherData weather = new CurrentWeatherData();
        weather.temp = 21.5f;
        weather.unit = "CELSIUS";
        assertEquals(21.5f, weather.getCurrentTemp(), 0f);
        weather.unit = "FAHRENHEIT";
        // 21.5 × 1.8 + 32 = 70.7.
        assertEquals(70.7f, weather.getCurrentTemp(), 0f);
    }
}
