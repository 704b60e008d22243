// Stand-in for Google Play services' Wearable data layer (no Play services host here): this one process
// plays both paired devices, so the peer is one node and what it is sent reaches this same app. Each data
// item or message is handed, on the main thread, to the app's own WearableListenerService declared in
// the manifest for the data layer action. getSent() and clearSent() are the stand-in's own: a readable
// record of what was sent.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Wearable {

    static final String ACTION_MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";
    static final String ACTION_DATA_CHANGED = "com.google.android.gms.wearable.DATA_CHANGED";

    private static final List<Sent> SENT = new CopyOnWriteArrayList<>();

    /**
     * One thing sent: its path, its payload and, for a message, the node it went to (null for a
     * data item).
     */
    public static final class Sent {
        public final String path;
        public final String node;
        public final DataMap payload;

        Sent(String path, String node, DataMap payload) {
            this.path = path;
            this.node = node;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return path + " @" + node + " " + payload;
        }
    }

    private Wearable() {
    }

    public static DataClient getDataClient(Context context) {
        return new DataClient(context);
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient(context);
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient();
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
     * What the receiving side sees: the item or message comes from the peer.
     */
    static Uri uri(String path) {
        return new Uri.Builder().scheme("wear").authority(NodeClient.PEER.getId()).path(path).build();
    }

    interface Delivery {
        void to(WearableListenerService service);
    }

    /**
     * Records what is sent and hands it to the app's listener; returns its place in the record.
     */
    static int deliver(Context context, String node, String path, byte[] data, String action, final Delivery delivery) {
        SENT.add(new Sent(path, node, DataMap.fromByteArray(data)));
        final Context app = context.getApplicationContext();
        final Intent intent = new Intent(action, uri(path)).setPackage(app.getPackageName());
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
        return SENT.size();
    }
}
