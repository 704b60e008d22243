/*
 * Singleton throttle that tells callers whether a weather, Google Fit or battery request is due by
 * comparing the time since the last request with an interval. A shouldTrigger method records the
 * request time whenever it returns true, and the setLast...Now methods restart a clock when the
 * caller wants it restarted. Weather also has a retry mode, counted by delayCountRequests, that
 * repeats requests every 20 minutes until it is reset.
 */
package watch.richface.androidwear.cluster.job;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

public final class JobTrigger {

    private static final String TAG = "JobTrigger";
    private long lastWeatherRequestTime;
    private long lastGoogleFitRequestTime;
    private long lastBatteryRequestTime;

    private static final long UPDATE_WEATHER_DELAY = TimeUnit.MINUTES.toMillis(20);
    private static final long UPDATE_BATTERY_DELAY = TimeUnit.MINUTES.toMillis(10);
    /**
     * Zero means weather waits the configured interval, and a positive value means weather is in
     * the 20-minute retry mode.
     */
    private int delayCountRequests = 0;
    private static final int MAX_DELAY_COUNT_REQUESTS = 3;

    private WeatherUpdateTime lastWeatherUpdate;
    private GoogleFitUpdateTime lastGoogleFitUpdate;

    /**
     * Created eagerly. After onDestroy, get builds a fresh instance whose zero times make every
     * request due at once.
     */
    private static JobTrigger instance = new JobTrigger();

    private JobTrigger() {
    }

    /**
     * Resets weather and Google Fit state but leaves the battery time as it is.
     */
    public void init() {
        lastWeatherRequestTime = 0;
        lastGoogleFitRequestTime = 0;
        delayCountRequests = 0;

    }

    public boolean shouldTriggerWeatherRequest() {
        boolean shouldUpdate = true;
        // The enum is looked up again only when the configured name changes, and its getTime value
        // is read as seconds.
        if (lastWeatherUpdate == null || !lastWeatherUpdate.name().equals(ConfigData.get().weatherUpdateTime)) {
            lastWeatherUpdate = WeatherUpdateTime.getTimeByName(ConfigData.get().weatherUpdateTime);
        }
        // Trace: the first trigger sets the count to 1, and retries after 20, 40 and 60 minutes
        // raise it to 2, 3 and 4. At 4 the retry still returns true but resets the count to 0, so
        // the configured interval applies again.
        if (delayCountRequests > 0) {
            shouldUpdate = (System.currentTimeMillis() - lastWeatherRequestTime) > UPDATE_WEATHER_DELAY;
            if (shouldUpdate) {
                lastWeatherRequestTime = System.currentTimeMillis();
                delayCountRequests++;
                if (delayCountRequests > MAX_DELAY_COUNT_REQUESTS) {
                    setLastWeatherUpdateTimeNow();
                }
                Log.d(TAG, "next REQUEST for trigger for weather data: " + UPDATE_WEATHER_DELAY + ",  request count is: " + delayCountRequests);
            }
        } else {
            // A zero request time makes the first call return true, and that call switches to
            // retry mode by raising the count.
            shouldUpdate = (System.currentTimeMillis() - lastWeatherRequestTime) > TimeUnit.SECONDS.toMillis(lastWeatherUpdate.getTime());
            if (shouldUpdate) {
                delayCountRequests++;
                lastWeatherRequestTime = System.currentTimeMillis();
                Log.d(TAG, "next trigger for weather data: " + ConfigData.get().weatherUpdateTime);
            }
        }
        return shouldUpdate;
    }

    public boolean shouldTriggerGoogleFitRequest() {
        if (lastGoogleFitUpdate == null || !lastGoogleFitUpdate.name().equals(ConfigData.get().googleFitUpdateTime)) {
            lastGoogleFitUpdate = GoogleFitUpdateTime.getTimeByName(ConfigData.get().googleFitUpdateTime);
        }
        boolean shouldUpdate = (System.currentTimeMillis() - lastGoogleFitRequestTime) > TimeUnit.SECONDS.toMillis(lastGoogleFitUpdate.getTime());
        if (shouldUpdate) {
            lastGoogleFitRequestTime = System.currentTimeMillis();
            Log.d(TAG, "next trigger for google fit: " + ConfigData.get().googleFitUpdateTime);
        }
        return shouldUpdate;
    }

    public boolean shouldTriggerBatteryRequest() {
        boolean shouldUpdate = (System.currentTimeMillis() - lastBatteryRequestTime) > UPDATE_BATTERY_DELAY;
        if (shouldUpdate) {
            lastBatteryRequestTime = System.currentTimeMillis();
            Log.d(TAG, "next trigger for battery level: " + TimeUnit.MILLISECONDS.toMinutes(UPDATE_BATTERY_DELAY));
        }
        return shouldUpdate;
    }

    public void setLastGoogleFitUpdateTimeNow() {
        lastGoogleFitRequestTime = System.currentTimeMillis();
    }

    public void setLastWeatherUpdateTimeNow() {
        Log.d(TAG, "setLastWeatherUpdateTimeNow:");
        lastWeatherRequestTime = System.currentTimeMillis();
        delayCountRequests = 0;
    }

    public void setLastBatteryUpdateTimeNow() {
        lastBatteryRequestTime = System.currentTimeMillis();
    }

    public static JobTrigger get() {
        if (instance == null) {
            instance = new JobTrigger();
        }
        return instance;
    }

    public void onDestroy() {
        instance = null;
    }
}
