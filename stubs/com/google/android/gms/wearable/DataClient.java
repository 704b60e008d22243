// Stand-in for Google Play services' Wear DataClient (no Play services host here): a data item put is
// handed to this app's listener as changed.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.Collections;

public class DataClient {

    private final Context context;

    DataClient(Context context) {
        this.context = context;
    }

    public Task<DataItem> putDataItem(PutDataRequest request) {
        final DataItem item = new DataItem(Wearable.uri(request.path), request.data);
        Wearable.deliver(context, null, request.path, request.data, Wearable.ACTION_DATA_CHANGED, new Wearable.Delivery() {
            @Override
            public void to(WearableListenerService service) {
                service.onDataChanged(new DataEventBuffer(Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item))));
            }
        });
        return new Task<>(item);
    }
}
