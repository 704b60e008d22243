package watch.richface.shared.location;

import android.location.Location;

/**
 * Receives the location that LocationUtil.retrieveLocation finds, on the main thread; null when
 * there is none.
 */
public interface MyLocationCallback {

    void onRetrieveLocation(Location location);
}
