/*
 * IntentService that refreshes weather either on the watch through UpdateWearWeatherService or by
 * asking the phone through Sender. startJobNow queues the decision in onHandleIntent, while
 * retrieveDataFromLocalService skips the decision and starts the local service directly.
 */
package watch.richface.androidwear.cluster.job;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import watch.richface.androidwear.cluster.service.UpdateWearWeatherService;
import watch.richface.androidwear.cluster.util.WearDeviceUtil;
import watch.richface.shared.device.DeviceUtil;
import watch.richface.shared.util.Sender;

public class WeatherUpdateJob extends IntentService {

    public static final String TAG = "WeatherUpdateJob";

    public WeatherUpdateJob() {
        super("WeatherUpdateJob");
    }

    private void sendRequestUpdateWeatherAction() {
        Log.d(TAG, "Send weather request to the phone.");
        Sender.sendRequestForWeatherData(this);

    }

    public static void startJobNow(Context context) {
        context.startService(new Intent(context, WeatherUpdateJob.class));
    }

    public static void retrieveDataFromLocalService(Context context) {
        UpdateWearWeatherService.startService(context);
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        updateWeatherData();
    }

    private void updateWeatherData() {
        Log.d(TAG, "updateWeatherData: ");
        // Non-Wear-2 devices always ask the phone. On Wear 2 the local service runs when
        // isPlayStoreOnPhone is false. Otherwise the result of DeviceUtil.isConnect picks between
        // the local service and the phone.
        if (WearDeviceUtil.isWear2()) {
            if (!WearDeviceUtil.isPlayStoreOnPhone(this)) {
                Log.d(TAG, "Update weather for iphone users");
                UpdateWearWeatherService.startService(this);
            } else {
                if (DeviceUtil.isConnect(this)) {
                    //network is connected
                    Log.d(TAG, "Network connected or no connected nodes. Start local weather update.");
                    UpdateWearWeatherService.startService(this);
                } else {
                    //we can try to get data from phone
                    sendRequestUpdateWeatherAction();
                }
            }
        } else {
            sendRequestUpdateWeatherAction();
        }
    }

}
