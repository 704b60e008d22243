// Stand-in for the Wear support library's android.support.wearable.complications.ComplicationHelperActivity
// (not served): the host's permission request and provider chooser. This machine has no complication providers,
// so the activity answers "nothing chosen" (RESULT_CANCELED) and finishes.
package android.support.wearable.complications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The two factory methods only put their arguments into extras, and onCreate reads none of them,
 * so every request ends cancelled.
 */
public class ComplicationHelperActivity extends Activity {

    public static final String EXTRA_WATCH_FACE_COMPONENT_NAME = "android.support.wearable.complications.EXTRA_WATCH_FACE_COMPONENT_NAME";
    public static final String EXTRA_COMPLICATION_ID = "android.support.wearable.complications.EXTRA_COMPLICATION_ID";
    public static final String EXTRA_SUPPORTED_TYPES = "android.support.wearable.complications.EXTRA_SUPPORTED_TYPES";

    public static Intent createProviderChooserHelperIntent(Context context, ComponentName watchFace, int watchFaceComplicationId, int... supportedTypes) {
        return new Intent(context, ComplicationHelperActivity.class)
                .putExtra(EXTRA_WATCH_FACE_COMPONENT_NAME, watchFace)
                .putExtra(EXTRA_COMPLICATION_ID, watchFaceComplicationId)
                .putExtra(EXTRA_SUPPORTED_TYPES, supportedTypes);
    }

    public static Intent createPermissionRequestHelperIntent(Context context, ComponentName watchFace) {
        return new Intent(context, ComplicationHelperActivity.class)
                .putExtra(EXTRA_WATCH_FACE_COMPONENT_NAME, watchFace);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
