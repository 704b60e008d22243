// Stand-in for Google Play services' Wear data layer DataEvent (not served; no Play services host here).
package com.google.android.gms.wearable;

/**
 * A change of one data item.
 */
public class DataEvent {

    public static final int TYPE_CHANGED = 1;

    private final int type;
    private final DataItem dataItem;

    public DataEvent(int type, DataItem dataItem) {
        this.type = type;
        this.dataItem = dataItem;
    }

    public int getType() {
        return type;
    }

    public DataItem getDataItem() {
        return dataItem;
    }
}
