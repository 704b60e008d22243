/*
 * Starts MyFcmListenerService with an intent that carries the push extras, waits until the service
 * stops itself, and then inspects what the Robolectric NotificationManager shadow holds. deliver()
 * is the shared step that every test uses. It polls with real sleeps because the service finishes
 * its work off the test thread. The tests cover the posted notification and the activity its tap
 * opens, an icon URL that cannot be loaded, and notifications switched off in preferences.
 */
package watch.richface.androidwear.cluster.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;
import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.activity.MainActivity;
import watch.richface.shared.preference.PreferencesUtil;

/** A push message delivered to MyFcmListenerService as the push service would. */
@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    /**
     * Every icon URL is built on this base. The tests expect it to be served once
     * StandInServer.start() has run in setUp.
     */
    private static final String FILES = "http://localhost:8089/files/";

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        StandInServer.start();
    }

    private void deliver(String icon, String vibrate) throws InterruptedException {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("article_id", "Richface Chrono")
                .putExtra("title", "A new watch face is out")
                .putExtra("icon", icon)
                .putExtra("vibrate", vibrate)
                .putExtra("sound", "true");
        // The service is built with the message intent, created and sent one start command with
        // start id 1, the way the system would deliver a push.
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class, message)
                .create().startCommand(0, 1).get();
        // 400 polls of 25 ms give the service at most 10 s. The loop stops early as soon as the
        // service has stopped itself, and the assertion that follows fails the test if it never
        // did.
        for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(25);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void messagePostsNotificationThatOpensTheNewWatchFaceCard() throws Exception {
        deliver(FILES + "new_watchface.png", "true");

        assertEquals(1, shadowOf(notifications).size());
        // The service is expected to post its notification under id 1.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Richface Chrono", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new watch face is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Bitmap icon = ((BitmapDrawable) notification.getLargeIcon().loadDrawable(app)).getBitmap();
        // The pixel is sampled at the centre of the large icon, so the check depends on the
        // downloaded image itself having been used as the icon.
        assertEquals(0xFFFB8C00, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        assertNotNull(notification.vibrate);
        assertNotNull(notification.sound);

        // getSavedIntent() recovers the Intent wrapped in the content PendingIntent, so the test
        // can launch it directly as a tap would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("SHOW_NEW_WATCHFACE", false));
        MainActivity phone = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // Idling runs work that MainActivity posted during setup before the card's visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, phone.findViewById(R.id.push_card_view).getVisibility());
    }

    @Test
    public void iconThatCannotBeLoadedStillPostsTheNotification() throws Exception {
        deliver(FILES + "missing.png", "false");

        Notification notification = shadowOf(notifications).getNotification(1);
        assertNotNull(notification);
        assertEquals("Richface Chrono", notification.extras.getString(Notification.EXTRA_TITLE));
        // A large icon is still set when the download fails, and the vibrate extra "false" leaves
        // notification.vibrate null.
        assertNotNull(notification.getLargeIcon());
        assertNull(notification.vibrate);
    }

    @Test
    public void nothingIsPostedWithNotificationsOff() throws Exception {
        // The flag is written before delivery, because the service reads it when the message
        // arrives.
        PreferencesUtil.savePrefs(app, "ENABLE_NOTIFICATION", false);

        deliver(FILES + "new_watchface.png", "true");

        assertEquals(0, shadowOf(notifications).size());
        // With notifications off, the SHOW_NEW_WATCHFACE flag that the tap intent would carry is
        // not saved to preferences either.
        assertFalse(PreferencesUtil.getPrefs(app, "SHOW_NEW_WATCHFACE", false));
    }
}
