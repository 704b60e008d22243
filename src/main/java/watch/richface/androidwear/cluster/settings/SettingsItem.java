package watch.richface.androidwear.cluster.settings;

import android.support.annotation.DrawableRes;

/**
 * One row of a WearableSettingListView: an icon and a title. Subclasses say what the row stores.
 */
public abstract class SettingsItem {

    @DrawableRes
    public final int iconId;
    public final String title;

    public SettingsItem(@DrawableRes int iconId, String title) {
        this.iconId = iconId;
        this.title = title;
    }
}
