/*
 * Settings entry carrying a PendingIntent marked non-null and a preference key without that mark,
 * besides the base icon and title, all fixed at construction.
 */
package watch.richface.androidwear.cluster.settings;

import android.app.PendingIntent;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public class PendingIntentSettingsItem extends SettingsItem {

    public final PendingIntent intent;
    public final String prefKey;

    public PendingIntentSettingsItem(@DrawableRes int iconId, String title, @NonNull PendingIntent intent, String prefKey) {
        super(iconId, title);
        this.intent = intent;
        this.prefKey = prefKey;
    }
}
