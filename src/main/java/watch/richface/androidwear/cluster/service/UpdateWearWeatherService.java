/*
 * Fetches weather for the device's current location while running as a started service. A fetch
 * begins on every start command, and whenever connectivity changes to online and JobTrigger says a
 * request is due. Each fetch resolves a location through LocationUtil, then on an AsyncTask stores
 * the weather in ConfigData, sends the update time, records it in JobTrigger and saves a
 * preference timestamp. The connectivity receiver lives exactly as long as the service: it is
 * registered in onCreate and unregistered in onDestroy.
 */
package watch.richface.androidwear.cluster.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Date;

import watch.richface.androidwear.cluster.job.JobTrigger;
import watch.richface.shared.device.DeviceUtil;
import watch.richface.shared.location.LocationUtil;
import watch.richface.shared.location.MyLocationCallback;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.WeatherUtil;

public class UpdateWearWeatherService extends Service {

    private static final String TAG = "UpdateWWService";

    /**
     * Binding is not supported; the service is only used through startService and stopService.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregisterReceiver call in onDestroy; without it the receiver would
        // outlive the service.
        this.registerReceiver(connectionChangeReceiver, connectionFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        retrieveWeatherData();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectionChangeReceiver);
    }

    private BroadcastReceiver connectionChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION: {

                    if (DeviceUtil.isConnect(context)) {
                        Log.d(TAG, "onReceive: online");
                        // Being online is not enough on its own; JobTrigger decides whether a new
                        // request is due, so reconnects do not each start a fetch.
                        if (JobTrigger.get().shouldTriggerWeatherRequest()) {
                            Log.d(TAG, "onReceive: triggered new request for weather");
                            retrieveWeatherData();
                        }
                    }
                    break;
                }
            }
        }
    };

    private void retrieveWeatherData() {
        Log.d(TAG, "retrieveWeatherData: ");
        LocationUtil.retrieveLocation(UpdateWearWeatherService.this, new MyLocationCallback() {

            @Override
            public void onRetrieveLocation(Location location) {
                // When no location is available nothing is fetched, and the previously stored
                // weather stays in ConfigData.
                if (location != null) {
                    Log.d(TAG, "onRetrieveLocation: location found:" + location);
                    // The weather request runs off the main thread, where network calls are not
                    // allowed.
                    new AsyncTask<Location, Void, Void>() {
                        @Override
                        protected Void doInBackground(Location... params) {
                            Location selectedLocation = params[0];
                            try {
                                // If getWeather throws, the catch skips the sending, JobTrigger
                                // and preference steps, so a failed fetch leaves the last update
                                // time unchanged.
                                ConfigData.get().currentWeatherData = WeatherUtil.getWeather(UpdateWearWeatherService.this, selectedLocation);
                                Sender.sendData(UpdateWearWeatherService.this, "LAST_WEATHER_UPDATE_TIME", System.currentTimeMillis());
                                JobTrigger.get().setLastWeatherUpdateTimeNow();
                                PreferencesUtil.savePrefs(UpdateWearWeatherService.this, "INVALIDATE_ONLY_WEAR", new Date().getTime());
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

    /**
     * Convenience helpers: each start runs onStartCommand and therefore a new fetch, and stop ends
     * the service and its receiver.
     */
    public static void startService(Context context) {
        context.startService(new Intent(context, UpdateWearWeatherService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, UpdateWearWeatherService.class));
    }

}
