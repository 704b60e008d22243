// Stand-in for the Wearable Support Library's WearableActivity (not served on Maven Central):
// a plain Activity, as the watch screens use no wearable-specific member of it.
package android.support.wearable.activity;

import android.app.Activity;

public class WearableActivity extends Activity {
}
