// Stand-in for Google Play services' Wear MessageClient (no Play services host here): a message is
// handed to this app's listener.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class MessageClient {

    private final Context context;

    MessageClient(Context context) {
        this.context = context;
    }

    /**
     * The task's result is the message's id.
     */
    public Task<Integer> sendMessage(String nodeId, final String path, final byte[] data) {
        int id = Wearable.deliver(context, nodeId, path, data, Wearable.ACTION_MESSAGE_RECEIVED, new Wearable.Delivery() {
            @Override
            public void to(WearableListenerService service) {
                service.onMessageReceived(new MessageEvent(path, data));
            }
        });
        return new Task<>(id);
    }
}
