// Stand-in for Google Play services' call result (no Play services on this machine).
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
