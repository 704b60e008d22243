/*
 * Settings entry that adds a required, non-null preference key, fixed at construction, to the base
 * icon and title.
 */
package watch.richface.androidwear.cluster.settings;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public class NumberValueSettingsItem extends SettingsItem {

    public final String prefKey;

    public NumberValueSettingsItem(@DrawableRes int iconId, String title, @NonNull String prefKey) {
        super(iconId, title);
        this.prefKey = prefKey;
    }
}
