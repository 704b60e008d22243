/*
 * Receives data the paired device sends over the Wearable data layer and hands it to
 * ConstantsDataUtil for storage. Messages are routed by path: the settings path applies its
 * DataMap to the stored constants, while the fit and weather paths store their payload and then
 * stamp the matching last-update time on the JobTrigger singleton. Settings data items arrive
 * through onDataChanged and are saved to preferences. The connection, capability and start
 * callbacks defer to the base class, and all but onStartCommand log their argument.
 */
package watch.richface.androidwear.cluster.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;

import watch.richface.androidwear.cluster.job.JobTrigger;
import watch.richface.shared.settings.ConstantsDataUtil;

public class WearConnectionService extends WearableListenerService {

    private static final String TAG = "WearConnectionService";

    @Override
    public void onPeerConnected(Node node) {
        super.onPeerConnected(node);
        Log.d(TAG, "onPeerConnected() called with: node = [" + node + "]");
    }

    @Override
    public void onConnectedNodes(List<Node> list) {
        super.onConnectedNodes(list);
        Log.d(TAG, "onConnectedNodes() called with: list = [" + list + "]");
    }

    @Override
    public void onPeerDisconnected(Node node) {
        super.onPeerDisconnected(node);
        Log.d(TAG, "onPeerDisconnected() called with: node = [" + node + "]");
    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        super.onCapabilityChanged(capabilityInfo);
        Log.d(TAG, "onCapabilityChanged() called with: capabilityInfo = [" + capabilityInfo + "]");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        // The path alone selects the handler; each known path carries a DataMap serialized into
        // the message bytes, which DataMap.fromByteArray rebuilds.
        String path = messageEvent.getPath();
        Log.d(TAG, "Message received on path " + path);

        switch (path) {
            case "/Cluster_wear_settings_data": {

                ConstantsDataUtil.setConstantsValueFromDataMap(this, DataMap.fromByteArray(messageEvent.getData()));

                break;
            }
            case "/Cluster_wear_google_fit_data": {

                ConstantsDataUtil.setFitData(DataMap.fromByteArray(messageEvent.getData()));
                // The time is stamped only after setFitData returns, so a throw while storing
                // leaves the previous update time in place.
                JobTrigger.get().setLastGoogleFitUpdateTimeNow();
                break;
            }
            case "/Cluster_wear_weather_data": {

                ConstantsDataUtil.setWeatherData(DataMap.fromByteArray(messageEvent.getData()));
                JobTrigger.get().setLastWeatherUpdateTimeNow();
                break;
            }
            // Paths not listed here go to the base class handler and nothing is stored for them.
            default:
                super.onMessageReceived(messageEvent);
        }

    }


    /**
     * Needed for data layer data broadcast
     *
     * @param dataEvents containing DataItem
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

        try {
            for (DataEvent event : dataEvents) {

                // Only changed items are handled; deleted items pass through the loop without
                // effect.
                if (event.getType() == DataEvent.TYPE_CHANGED) {
                    // DataItem changed
                    DataItem item = event.getDataItem();

                    Log.d(TAG, "onDataChanged: path: " + item.getUri().getPath());

                    // Same settings path as the message route, but here the item is read through
                    // DataMapItem and saved with saveAllDataToPreference.
                    if ("/Cluster_wear_settings_data".equals(item.getUri().getPath())) {

                        Log.d(TAG, "path: " + item.getUri().getPath());
                        DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                        DataMap config = dataMapItem.getDataMap();

                        ConstantsDataUtil.saveAllDataToPreference(this, config);

                        // The isLoggable check keeps the DataMap from being turned into a string
                        // unless debug logging is on for this tag.
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "Settings data update:" + config);
                        }
                    }

                }
            }
        } finally {
            // The buffer must be closed once read to release its data; the finally block does so
            // even when a handler throws.
            dataEvents.close();
        }
    }
}
