package watch.richface.androidwear.cluster.util;

import com.google.android.gms.wearable.Node;

import java.util.Set;

/**
 * Interface between checking phone connection class and ui
 */
public interface CheckPhoneAvailabilityCallback {

    /**
     * Called with the set of Wearable nodes found by the phone connection check.
     */
    void onRetrieveNodes(Set<Node> resultNodes);

}
