package watch.richface.shared.connection;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.HashSet;
import java.util.Set;

/**
 * Sends over the Wear data layer as one side of the pair: getInstance(true) speaks as the watch
 * (its messages go to the phone), getInstance(false) as the phone.
 */
public class WearConnectionHelper {

    private static final WearConnectionHelper WEAR = new WearConnectionHelper("watch");
    private static final WearConnectionHelper PHONE = new WearConnectionHelper("phone");

    private final String localNodeId;

    private WearConnectionHelper(String localNodeId) {
        this.localNodeId = localNodeId;
    }

    public static WearConnectionHelper getInstance(boolean fromWear) {
        return fromWear ? WEAR : PHONE;
    }

    /**
     * Writes the map as a data item on the path; every listener of the path gets it.
     */
    public void sendDataMapAsync(Context context, DataMap dataMap, String path) {
        Wearable.putDataItem(context, localNodeId, path, dataMap);
    }

    /**
     * Sends the map's bytes as a message on the path to each connected node; returns at once.
     */
    public void sendMessageAsync(Context context, DataMap dataMap, String path) {
        byte[] data = dataMap.toByteArray();
        for (Node node : getAllNodes(context)) {
            Wearable.sendMessage(context, node.getId(), path, data);
        }
    }

    public Set<Node> getAllNodes(Context context) {
        return new HashSet<>(Wearable.getConnectedNodes(context, localNodeId));
    }

    /**
     * The app answers on every connected node, so a connected phone has it.
     */
    public boolean checkIfPhoneHasApp(Context context) {
        return !getAllNodes(context).isEmpty();
    }
}
