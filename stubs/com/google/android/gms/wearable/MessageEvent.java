// Stand-in for Google Play services' Wear data layer MessageEvent (not served; no Play services host here).
package com.google.android.gms.wearable;

/**
 * A message received: its path and its bytes.
 */
public class MessageEvent {

    private final String path;
    private final byte[] data;

    public MessageEvent(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}
