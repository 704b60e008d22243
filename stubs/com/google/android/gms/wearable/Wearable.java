// Stand-in for Google Play services' Wearable data layer client (no Play services host here): this one
// process plays both paired devices, node "watch" and node "phone". Each data item or message is kept
// in a readable record and handed, on the main thread, to the app's own WearableListenerService
// declared in the manifest for the data layer action, as the paired device would receive it.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Wearable {

    private static final String ACTION_MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";
    private static final String ACTION_DATA_CHANGED = "com.google.android.gms.wearable.DATA_CHANGED";

    private static final Node[] NODES = {new Node("watch"), new Node("phone")};
    private static final List<Sent> SENT = new CopyOnWriteArrayList<>();
    private static volatile boolean connected = true;

    /**
     * One thing sent. For a message, node is the node it went to; for a data item, the node that
     * wrote it.
     */
    public static final class Sent {
        public final String kind;
        public final String node;
        public final String path;
        public final DataMap payload;

        Sent(String kind, String node, String path, DataMap payload) {
            this.kind = kind;
            this.node = node;
            this.path = path;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return kind + " " + path + " @" + node + " " + payload;
        }
    }

    private Wearable() {
    }

    /**
     * What was sent so far, oldest first.
     */
    public static List<Sent> getSent() {
        return Collections.unmodifiableList(SENT);
    }

    public static void clearSent() {
        SENT.clear();
    }

    /**
     * Whether the two devices are in reach of each other (they are unless told otherwise).
     */
    public static void setConnected(boolean inReach) {
        connected = inReach;
    }

    /**
     * The nodes connected to the given local node; answers from memory, so it never waits.
     */
    public static List<Node> getConnectedNodes(Context context, String localNodeId) {
        List<Node> nodes = new ArrayList<>();
        for (Node node : NODES) {
            if (connected && !node.getId().equals(localNodeId)) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Stores a data item written by the given node; listeners see it as changed.
     */
    public static void putDataItem(Context context, String localNodeId, String path, DataMap dataMap) {
        SENT.add(new Sent("data item", localNodeId, path, dataMap));
        final Uri uri = new Uri.Builder().scheme("wear").authority(localNodeId).path(path).build();
        final byte[] data = dataMap.toByteArray();
        deliver(context, ACTION_DATA_CHANGED, uri, new Delivery() {
            @Override
            public void to(WearableListenerService service) {
                DataEvent event = new DataEvent(DataEvent.TYPE_CHANGED, new DataItem(uri, data));
                service.onDataChanged(new DataEventBuffer(Collections.singletonList(event)));
            }
        });
    }

    /**
     * Sends a message to a connected node; a node not in reach gets nothing.
     */
    public static void sendMessage(Context context, final String nodeId, final String path, final byte[] data) {
        if (!connected) {
            return;
        }
        SENT.add(new Sent("message", nodeId, path, DataMap.fromByteArray(data)));
        Uri uri = new Uri.Builder().scheme("wear").authority(nodeId).path(path).build();
        deliver(context, ACTION_MESSAGE_RECEIVED, uri, new Delivery() {
            @Override
            public void to(WearableListenerService service) {
                service.onMessageReceived(new MessageEvent(path, data));
            }
        });
    }

    private interface Delivery {
        void to(WearableListenerService service);
    }

    private static void deliver(Context context, String action, Uri uri, final Delivery delivery) {
        final Context app = context.getApplicationContext();
        final Intent intent = new Intent(action, uri).setPackage(app.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ResolveInfo info : app.getPackageManager().queryIntentServices(intent, 0)) {
                    WearableListenerService service;
                    try {
                        service = (WearableListenerService) Class.forName(info.serviceInfo.name).newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    service.attach(app);
                    service.onCreate();
                    delivery.to(service);
                    service.onDestroy();
                }
            }
        });
    }
}
