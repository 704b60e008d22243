package watch.richface.androidwear.cluster.util;

import android.content.Context;

import com.google.android.wearable.playstore.PlayStoreAvailability;

public class WearDeviceUtil {

    /**
     * True only when the phone reports the Play Store available. Every other code counts as no
     * Play Store on the phone.
     */
    public static boolean isPlayStoreOnPhone(Context context) {
        int playStoreAvailabilityOnPhone = PlayStoreAvailability.getPlayStoreAvailabilityOnPhone(context);

        return playStoreAvailabilityOnPhone == PlayStoreAvailability.PLAY_STORE_ON_PHONE_AVAILABLE;
    }

    // Build flavor compared against the Wear 2.0 flavor name
    public static boolean isWear2() {
        return "wear1".equals("wear2");
    }

}
