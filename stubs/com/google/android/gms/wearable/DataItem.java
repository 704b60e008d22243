// Stand-in for Google Play services' Wear data layer DataItem (not served; no Play services host here).
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * A stored item: its uri (wear://node/path) and its bytes.
 */
public class DataItem {

    private final Uri uri;
    private final byte[] data;

    public DataItem(Uri uri, byte[] data) {
        this.uri = uri;
        this.data = data;
    }

    public Uri getUri() {
        return uri;
    }

    public byte[] getData() {
        return data;
    }
}
