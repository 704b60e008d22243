/*
 * Settings entry for one color choice that holds a preference key, a color value, an int for its
 * title and an order number, all fixed at construction.
 */
package watch.richface.androidwear.cluster.settings;

import android.support.annotation.DrawableRes;

public class ColorSettingsItem extends SettingsItem {

    public final String prefKey;
    public final int colorCode;
    public final int colorTitle;
    public final int enumOrderId;

    public ColorSettingsItem(@DrawableRes int iconId, String title, String prefKey, int colorCode, int colorTitle, int enumOrderId) {
        super(iconId, title);
        this.prefKey = prefKey;
        this.colorCode = colorCode;
        this.colorTitle = colorTitle;
        this.enumOrderId = enumOrderId;
    }
}
