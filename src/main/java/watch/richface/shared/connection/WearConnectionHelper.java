package watch.richface.shared.connection;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * Sends over the Wear data layer to the paired device. The watch (getInstance(true)) and the phone
 * (getInstance(false)) make the same calls; the data layer knows which side this device is.
 */
public class WearConnectionHelper {

    private static final String TAG = "WearConnectionHelper";
    private static final WearConnectionHelper INSTANCE = new WearConnectionHelper();

    public static WearConnectionHelper getInstance(boolean fromWear) {
        return INSTANCE;
    }

    /**
     * Writes the map as a data item on the path; every listener of the path gets it.
     */
    public void sendDataMapAsync(Context context, DataMap dataMap, String path) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        request.getDataMap().putAll(dataMap);
        Wearable.getDataClient(context).putDataItem(request.asPutDataRequest());
    }

    /**
     * Sends the map's bytes as a message on the path to each connected node; returns at once.
     */
    public void sendMessageAsync(final Context context, DataMap dataMap, final String path) {
        final byte[] data = dataMap.toByteArray();
        Wearable.getNodeClient(context).getConnectedNodes().addOnSuccessListener(new OnSuccessListener<List<Node>>() {
            @Override
            public void onSuccess(List<Node> nodes) {
                for (Node node : nodes) {
                    Wearable.getMessageClient(context).sendMessage(node.getId(), path, data);
                }
            }
        });
    }

    /**
     * Blocks until the data layer answers, so it is called off the main thread. No answer gives
     * no nodes.
     */
    public Set<Node> getAllNodes(Context context) {
        try {
            return new HashSet<>(Tasks.await(Wearable.getNodeClient(context).getConnectedNodes()));
        } catch (ExecutionException | InterruptedException e) {
            Log.e(TAG, "getAllNodes: ", e);
            return new HashSet<>();
        }
    }

    /**
     * The app answers on every connected node, so a connected phone has it.
     */
    public boolean checkIfPhoneHasApp(Context context) {
        return !getAllNodes(context).isEmpty();
    }
}
