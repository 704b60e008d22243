// Stand-in for the Wear support library's PlayStoreAvailability (not served): the "phone" is this
// same device, so the answer is whether the Play Store app is installed here.
package com.google.android.wearable.playstore;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PlayStoreAvailability {

    public static final int PLAY_STORE_ON_PHONE_AVAILABLE = 1;
    public static final int PLAY_STORE_ON_PHONE_UNAVAILABLE = 2;

    private PlayStoreAvailability() {
    }

    public static int getPlayStoreAvailabilityOnPhone(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return PLAY_STORE_ON_PHONE_AVAILABLE;
        } catch (PackageManager.NameNotFoundException e) {
            return PLAY_STORE_ON_PHONE_UNAVAILABLE;
        }
    }
}
