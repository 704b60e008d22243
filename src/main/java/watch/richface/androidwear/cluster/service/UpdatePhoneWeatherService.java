/*
 * Each start command asks LocationUtil for a location. The callback hands a non-null location to
 * an AsyncTask, whose background thread gets the weather, turns it into JSON with Gson and sends
 * that JSON to the watch. The service offers no binding and keeps no state between commands, so
 * overlapping start commands run separate fetches.
 */
package watch.richface.androidwear.cluster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import watch.richface.androidwear.cluster.event.OnWeatherChangeEvent;
import watch.richface.shared.location.LocationUtil;
import watch.richface.shared.location.MyLocationCallback;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.WeatherUtil;

/**
 * The phone's weather fetch, as UpdateWearWeatherService does it on the watch: each start command
 * fetches the weather for the current location and sends it to the watch, then stores the update
 * time and posts OnWeatherChangeEvent. A null location or a failed fetch changes nothing.
 */
public class UpdatePhoneWeatherService extends Service {

    private static final String TAG = "UpdatePWService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        retrieveWeatherData();
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    private void retrieveWeatherData() {
        LocationUtil.retrieveLocation(this, new MyLocationCallback() {

            @Override
            public void onRetrieveLocation(Location location) {
                // A null location is only logged; nothing is sent, stored or posted.
                if (location != null) {
                    new AsyncTask<Location, Void, Void>() {
                        @Override
                        protected Void doInBackground(Location... params) {
                            try {
                                // Both the weather call and the send run on the AsyncTask's worker
                                // thread, not on the main thread.
                                Sender.sendWeatherDataToWear(UpdatePhoneWeatherService.this,
                                        new Gson().toJson(WeatherUtil.getWeather(UpdatePhoneWeatherService.this, params[0])));
                                // Placed after the send inside the try, so the update time is
                                // stored and the event posted only when the fetch and the send
                                // threw nothing; any exception skips both.
                                PreferencesUtil.savePrefs(UpdatePhoneWeatherService.this, "LAST_WEATHER_UPDATE_TIME", System.currentTimeMillis());
                                // Posted from the worker thread; EventBus delivers it to each
                                // subscriber according to that subscriber's thread mode.
                                EventBus.getDefault().post(new OnWeatherChangeEvent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }.execute(location);
                } else {
                    Log.d(TAG, "onRetrieveLocation: location is NULL");
                }
            }
        });
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, UpdatePhoneWeatherService.class));
    }
}
