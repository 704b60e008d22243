// Stand-in for Google Play services' Wear data layer DataMapItem (not served; no Play services host here).
package com.google.android.gms.wearable;

/**
 * A data item read as a DataMap.
 */
public class DataMapItem {

    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(DataMap.fromByteArray(item.getData()));
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
