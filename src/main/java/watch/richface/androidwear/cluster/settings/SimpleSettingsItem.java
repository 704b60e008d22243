/*
 * Settings entry with only the base icon and title and no preference key.
 */
package watch.richface.androidwear.cluster.settings;

import android.support.annotation.DrawableRes;

public class SimpleSettingsItem extends SettingsItem {

    public SimpleSettingsItem(@DrawableRes int iconId, String title) {
        super(iconId, title);
    }
}
