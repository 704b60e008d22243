// Stand-in for the Wear support library's RemoteIntent (not served): the paired device is this same
// process (see the Wearable stand-in), so the intent is started here, on the main thread, and the
// receiver is told it was sent.
package com.google.android.wearable.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

public final class RemoteIntent {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    private RemoteIntent() {
    }

    public static void startRemoteActivity(Context context, Intent intent, ResultReceiver resultReceiver) {
        startRemoteActivity(context, intent, resultReceiver, null);
    }

    public static void startRemoteActivity(final Context context, final Intent intent, final ResultReceiver resultReceiver, String nodeId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                if (resultReceiver != null) {
                    resultReceiver.send(RESULT_OK, null);
                }
            }
        });
    }
}
