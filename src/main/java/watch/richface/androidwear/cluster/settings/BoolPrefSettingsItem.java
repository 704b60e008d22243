package watch.richface.androidwear.cluster.settings;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * Settings row that switches the boolean preference named by prefKey, which must not be null.
 */
public class BoolPrefSettingsItem extends SettingsItem {

    public final String prefKey;

    public BoolPrefSettingsItem(@DrawableRes int iconId, String title, @NonNull String prefKey) {
        super(iconId, title);
        this.prefKey = prefKey;
    }
}
