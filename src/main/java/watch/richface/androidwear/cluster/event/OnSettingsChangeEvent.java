/*
 * Event holding a list of string keys, stored by reference as passed and logged at debug level on
 * creation.
 */
package watch.richface.androidwear.cluster.event;

import android.util.Log;

import java.util.List;

public class OnSettingsChangeEvent {

    private List<String> keys;

    public OnSettingsChangeEvent(List<String> keys) {
        Log.d("OnSettingsChangeEvent", "OnSettingsChangeEvent() called with: keys = [" + keys + "]");
        this.keys = keys;
    }

    public List<String> getKeys() {
        return keys;
    }
}
