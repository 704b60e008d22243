// Stand-in for Google Play services' Wear data layer DataEventBuffer (not served; no Play services host here).
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The data events of one delivery; unusable once closed.
 */
public class DataEventBuffer implements Iterable<DataEvent> {

    private List<DataEvent> events;

    public DataEventBuffer(List<DataEvent> events) {
        this.events = new ArrayList<>(events);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        if (events == null) {
            throw new IllegalStateException("DataEventBuffer is closed");
        }
        return events.iterator();
    }

    public void close() {
        events = null;
    }
}
