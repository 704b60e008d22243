/*
 * Turns each incoming data message into a phone notification unless the ENABLE_NOTIFICATION
 * preference is off. onMessageReceived hands the message's data map to sendNotification. That
 * method sets the SHOW_NEW_WATCHFACE preference, reads string fields from the map and fetches the
 * icon image. It then builds a notification whose tap opens MainActivity in a fresh task, carrying
 * the same flag as an extra. setSoundAndVibration adds lights and, when the payload asks,
 * vibration and sound before the notification is posted.
 */
package watch.richface.androidwear.cluster.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.activity.MainActivity;
import watch.richface.shared.preference.PreferencesUtil;

public class MyFcmListenerService extends FirebaseMessagingService {
    private static String TAG = "MyFcmListenerService";
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_ID = "article_id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ICON = "icon";
    private static final String EXTRA_VIBRATE = "vibrate";
    private static final String EXTRA_SOUND = "sound";
    private static final String EXTRA_EXPAND = "expand";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the message's data map is read; nothing else in the RemoteMessage reaches the
        // notification.
        Map payload = message.getData();
        sendNotification(payload);
    }

    private void sendNotification(Map data) {
        // A missing preference counts as enabled, so notifications show until the user turns them
        // off.
        boolean enableNotification = PreferencesUtil.getPrefs(this, "ENABLE_NOTIFICATION", true);
        if (!enableNotification) {
            Log.d(TAG, "sendNotification: Logged. Skip notifications");
        } else {
            // Flag for showing the new watch face dialog
            PreferencesUtil.savePrefs(this, "SHOW_NEW_WATCHFACE", true);


            Log.d(TAG, "sendNotification: " + data);
            // Payload values are cast to String. Boolean.valueOf later gives true only for the
            // text "true" in any letter case, so an absent or other value means off.
            String vibrate = (String) data.get(EXTRA_VIBRATE);
            String sound = (String) data.get(EXTRA_SOUND);

            String title = (String) data.get(EXTRA_TITLE);
            String id = (String) data.get(EXTRA_ID);
            String icon = (String) data.get(EXTRA_ICON);
            // A fixed id means each new message replaces the previous notification instead of
            // stacking beside it.
            int mNotificationId = 1;

            Bitmap bitmap = null;
            try {
                // Picasso's get() loads the image synchronously on the calling thread.
                // FirebaseMessagingService calls onMessageReceived off the main thread, so the
                // wait does not block the UI.
                bitmap = Picasso.with(getApplicationContext()).load(icon).get();
            } catch (IOException e) {
                // After a failed download, bitmap stays null and the launcher icon is used as the
                // large icon.
                e.printStackTrace();
            }


            // The article id becomes the notification title and the title field becomes the body
            // text; BigTextStyle shows the full text when expanded.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(bitmap == null ? BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher) : bitmap)
                            .setContentTitle( id)
                            .setAutoCancel(true)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(title))
                            .setContentText(title);


            // Creates an Intent for the Activity
            Intent resultIntent = new Intent(this, MainActivity.class);
            // Sets the Activity to start in a new, empty task
            resultIntent.putExtra("SHOW_NEW_WATCHFACE", true);
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
            // Together they drop the existing task, so the extra reaches a newly started
            // MainActivity.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Creates the PendingIntent
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(
                            this,
                            0,
                            resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            // Puts the PendingIntent into the notification builder
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Builds the notification and issues it.

            setSoundAndVibration(Boolean.valueOf(vibrate), Boolean.valueOf(sound), mBuilder);
            // Sound and vibration must be set before build(); later changes to the builder would
            // not reach this Notification.
            Notification notification = mBuilder.build();
            mNotifyMgr.notify(mNotificationId, notification);
        }

    }

    /**
     * Lights are always set; vibration and sound are added only when their flags are true.
     */
    private void setSoundAndVibration(boolean vibrate, boolean sound, NotificationCompat.Builder mBuilder) {
        // ARGB 0xff0000ff is opaque blue, blinking 3000 ms on and 3000 ms off.
        mBuilder.setLights(0xff0000ff, 3000, 3000);
        // The first entry is the delay before starting, then on and off times alternate: wait 1 s,
        // buzz 1 s, pause 1 s, buzz 1 s, pause 1 s.
        if (vibrate)
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        // Uses the system's default notification sound.
        if (sound)
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
    }
}
