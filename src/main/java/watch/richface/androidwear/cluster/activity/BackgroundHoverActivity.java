/*
 * Shows one selectable row per background-hover type and closes itself shortly after a choice. The
 * base activity supplies the list, the header and the click handling. This subclass only builds
 * the rows under the "BG_HOVER_NUMBER" preference key and adds a delayed finish after the
 * inherited click handling.
 */
package watch.richface.androidwear.cluster.activity;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.EnumSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.shared.settings.enums.BgHoverTypes;

public class BackgroundHoverActivity extends BaseSettingsWearableActivity implements SharedPreferences.OnSharedPreferenceChangeListener {


    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_background_type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> items = new ArrayList<>();

        // Rows follow the enum's declaration order, because values() returns the constants in that
        // order.
        for (BgHoverTypes type : BgHoverTypes.values()) {

            EnumSettingsItem numbersSettingsItem = new EnumSettingsItem(type.getDrawableId(),
                    getString(type.getResourceId()),
                    type, "BG_HOVER_NUMBER");
            items.add(numbersSettingsItem);
        }

        settingItemListView.setSettingsItems(items);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        super.onItemClicked(settingsItem);
        // The inherited handler posts its SettingsItemUtil call 500 ms out before this 500 ms
        // finish is posted on the same main looper, so the item call runs first.
        finishWithDelay();
    }
}
