// Stand-in for Google Play services' Wear data layer CapabilityInfo (not served; no Play services host here).
package com.google.android.gms.wearable;

/**
 * A named capability and the nodes that offer it (no capability events happen in this one process).
 */
public interface CapabilityInfo {
}
