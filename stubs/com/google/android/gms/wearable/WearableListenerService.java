// Stand-in for Google Play services' WearableListenerService (not served; no Play services host here).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

/**
 * Receives data layer events. {@link Wearable} creates the app's declared subclass and calls it on
 * the main thread.
 */
public abstract class WearableListenerService extends Service {

    void attach(Context base) {
        attachBaseContext(base);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerConnected(Node peer) {
    }

    public void onPeerDisconnected(Node peer) {
    }

    public void onConnectedNodes(List<Node> connectedNodes) {
    }

    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
    }
}
