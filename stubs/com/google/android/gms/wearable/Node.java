// Stand-in for Google Play services' Wear data layer Node (not served; no Play services host here).
package com.google.android.gms.wearable;

/**
 * A device of the pair, known by its id.
 */
public class Node {

    private final String id;
    private final String displayName;

    public Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Node && id.equals(((Node) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Node{" + id + ", " + displayName + "}";
    }
}
