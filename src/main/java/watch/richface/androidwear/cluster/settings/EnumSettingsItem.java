/*
 * Settings entry tied to a preference key and an enum value; unlike the key, the enum field is not
 * final and can be replaced.
 */
package watch.richface.androidwear.cluster.settings;

import android.support.annotation.DrawableRes;

public class EnumSettingsItem extends SettingsItem {

    public final String prefKey;

    public Enum anEnum;

    public EnumSettingsItem(@DrawableRes int iconId, String title, Enum anEnum, String prefKey) {
        super(iconId, title);
        this.anEnum = anEnum;
        this.prefKey = prefKey;
    }
}
