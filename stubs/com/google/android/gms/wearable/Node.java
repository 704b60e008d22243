// Stand-in for Google Play services' Wear data layer Node (not served; no Play services host here).
package com.google.android.gms.wearable;

/**
 * A device of the pair, known by its id.
 */
public class Node {

    private final String id;

    public Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
