// Stand-in for Google Play services' Wear PutDataRequest (no Play services host here).
package com.google.android.gms.wearable;

/**
 * The path and bytes of a data item to write.
 */
public class PutDataRequest {

    final String path;
    final byte[] data;

    PutDataRequest(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }
}
