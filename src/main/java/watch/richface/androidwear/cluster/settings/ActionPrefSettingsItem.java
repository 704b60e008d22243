/*
 * Settings list entry that adds a required, non-null preference key, fixed at construction, to the
 * base icon and title.
 */
package watch.richface.androidwear.cluster.settings;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public class ActionPrefSettingsItem extends SettingsItem {

    public final String prefKey;

    public ActionPrefSettingsItem(@DrawableRes int iconId, String title, @NonNull String prefKey) {
        super(iconId, title);
        this.prefKey = prefKey;
    }
}
