/*
 * Drives the watch's weather update end to end under Robolectric and checks what it leaves behind.
 * Each test sets a GPS fix or leaves none, then starts UpdateWearWeatherService or sends a
 * connectivity broadcast and drains the main looper. It then checks the weather held in the
 * ConfigData singleton, the messages recorded by Wearable and the default shared preferences. The
 * first test also builds the watch face engine and captures every string it draws, to check the
 * temperature and forecast view. Every test relies on setUp clearing the singleton and the send
 * log, so no result leaks into the next test.
 */
package watch.richface.androidwear.cluster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.google.android.gms.wearable.Wearable;

import stubserver.StandInServer;
import watch.richface.androidwear.cluster.job.JobTrigger;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;

/** The watch's own weather fetch, against the stand-in weather service, and the face showing it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateWearWeatherServiceTest {

    /**
     * Robolectric's application; the tests read and write its default shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Starts the local server that answers the weather requests made by the service in these
        // tests.
        StandInServer.start();
        // Makes paused AsyncTasks run their work directly on the calling thread. The service's
        // fetch then completes inside the looper idle that follows instead of on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears the private static ConfigData instance by reflection, so the next
        // ConfigData.get() builds a new one. Without this, weather stored by one test would be
        // seen by the next.
        Field instance = ConfigData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Empties the recorded data-layer sends, so getSent() in a test lists only that test's own
        // messages.
        Wearable.clearSent();
    }

    /** Starts the service as the weather job does and lets its callback and task run. */
    public static void fetchWeather() {
        // create must run before startCommand; the arguments are no flags and start id 1.
        Robolectric.buildService(UpdateWearWeatherService.class).create().startCommand(0, 1);
        // Idling the main looper runs what the service posted there; with the executor from setUp,
        // that includes the whole fetch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a fix as the GPS provider's last known location, timed at the current moment, for
     * the service to read.
     */
    public static void setDeviceLocation(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void updateFillsTheWeatherThatTheComplicationAndForecastViewShow() {
        // These coordinates lie in Zurich, the city the reply must name below.
        setDeviceLocation(47.37, 8.54);
        fetchWeather();

        CurrentWeatherData data = ConfigData.get().currentWeatherData;
        assertEquals("Zurich", data.city);
        assertEquals(4, data.dayForecasts.size());
        // Integer division gives whole days since the epoch; adding one and multiplying back gives
        // the next UTC midnight, then plus 12 hours. Example: now = 1.5 days → 1 → 2 days → 2 days
        // + 12 h, which is noon UTC tomorrow.
        long tomorrowNoon = (System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1) + 1) * TimeUnit.DAYS.toMillis(1)
                + TimeUnit.HOURS.toMillis(12);
        for (int i = 0; i < 4; i++) {
            DayForecast day = data.dayForecasts.get(i);
            // The forecasts must be consecutive days, i = 0..3, each exactly 24 hours after the
            // one before.
            assertEquals(tomorrowNoon + TimeUnit.DAYS.toMillis(i), day.timestamp);
            assertTrue(day.max > day.min);
            assertTrue(day.symbolIcon >= 0 && day.symbolIcon < 6);
        }
        // The first message sent to the data layer must carry LAST_WEATHER_UPDATE_TIME; the whole
        // send list is the failure message.
        assertTrue(Wearable.getSent().toString(), Wearable.getSent().get(0).payload.toString().contains("LAST_WEATHER_UPDATE_TIME"));
        // The key must be present after a successful update; the no-location test checks that it
        // stays absent.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("INVALIDATE_ONLY_WEAR"));

        ConfigData.get().usePremium = true;
        // The engine is taken through create, a 480 by 480 surface and becoming visible before
        // anything is drawn.
        CoreWatchFace face = Robolectric.setupService(CoreWatchFace.class);
        CanvasWatchFaceService.Engine engine = face.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 480);
        engine.onVisibilityChanged(true);
        // The stored temperature is treated as Celsius here; both expected strings are derived
        // from it.
        float celsius = data.temp;
        assertTrue(draw(engine).contains(String.format(Locale.US, "%.1f°C", celsius)));
        // commit writes the unit synchronously; the idle then delivers the change to the face
        // before the next draw.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("WEATHER_UNIT", "FAHRENHEIT").commit();
        shadowOf(Looper.getMainLooper()).idle();
        // Fahrenheit is rounded to one decimal before formatting. Example: 12.3 °C → 32 + 22.14 =
        // 54.14 → ×10 = 541.4 → rounds to 541 → "54.1°F".
        assertTrue(draw(engine).contains(String.format(Locale.US, "%.1f°F", Math.round((32 + 1.8f * celsius) * 10) / 10f)));

        // A tap at (237, 125) must switch the face to the forecast view, as shown by the city and
        // day names drawn next.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 237, 125, 0);
        List<String> forecast = draw(engine);
        assertTrue(forecast.toString(), forecast.contains("Zurich"));
        Calendar day = Calendar.getInstance();
        for (DayForecast f : data.dayForecasts) {
            day.setTimeInMillis(f.timestamp);
            assertTrue(forecast.contains(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())));
            // Each day's maximum is shown in Fahrenheit, since that unit is still selected,
            // rounded half up to a whole degree. Example: 20.25 °C → 68.45 → "68°".
            assertTrue(forecast.toString(), forecast.contains(new BigDecimal(32 + 1.8 * f.max).setScale(0, RoundingMode.HALF_UP) + "°"));
        }
        engine.onDestroy();
        face.onDestroy();
    }

    @Test
    public void withoutLocationOrCustomPlaceTheUpdateOnlyLogs() {
        // No fix was set, so the service has no location to query with.
        CurrentWeatherData before = ConfigData.get().currentWeatherData;
        fetchWeather();
        // The same object must remain, proving nothing replaced the weather.
        assertSame(before, ConfigData.get().currentWeatherData);
        assertTrue(ShadowLog.getLogsForTag("UpdateWWService").stream().anyMatch(l -> l.msg.contains("location is NULL")));
        assertTrue(Wearable.getSent().isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("INVALIDATE_ONLY_WEAR"));
    }

    @Test
    public void reconnectFetchesOnlyWhenAWeatherRequestIsDue() {
        // These coordinates lie in Sydney.
        setDeviceLocation(-33.87, 151.21);
        JobTrigger.get().init();
        // Only create is called, so any fetch below has to come from the connectivity broadcast,
        // not from a start command.
        Robolectric.buildService(UpdateWearWeatherService.class).create();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // After JobTrigger's init, the first reconnect must have fetched new weather.
        CurrentWeatherData fetched = ConfigData.get().currentWeatherData;
        assertEquals("Sydney", fetched.city);

        // A second reconnect right after a fetch must leave the same weather object in place, so
        // no new request was made.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fetched, ConfigData.get().currentWeatherData);
    }

    /**
     * Records the text of every drawText(String, float, float, Paint) call of one frame, in
     * drawing order, and ignores positions. Other drawText overloads still go to the real 480 by
     * 480 bitmap.
     */
    private static List<String> draw(CanvasWatchFaceService.Engine engine) {
        final List<String> texts = new ArrayList<>();
        engine.onDraw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        }, new Rect(0, 0, 480, 480));
        return texts;
    }
}
