// Stand-in for Google Play services' Wear NodeClient (no Play services host here): the paired device is
// always connected, as one node.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.List;

public class NodeClient {

    static final Node PEER = new Node("peer");

    public Task<List<Node>> getConnectedNodes() {
        return new Task<>(Collections.singletonList(PEER));
    }
}
