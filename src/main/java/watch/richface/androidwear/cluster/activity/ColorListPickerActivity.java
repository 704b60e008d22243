/*
 * Lists every preset color and stores the chosen color's ordinal both in the shared ConfigData
 * singleton and in preferences, then closes. The EXTRA_INTERACTIVE flag from the launching intent
 * decides whether the interactive or the ambient background color is edited, and it picks both the
 * preference key and the ConfigData field.
 */
package watch.richface.androidwear.cluster.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.ColorSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

public class ColorListPickerActivity extends BaseSettingsWearableActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    boolean interactiveColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read before super.onCreate, because the base onCreate calls
        // loadSettingItems, which uses it to choose each row's preference key.
        interactiveColors = getIntent().getBooleanExtra("EXTRA_INTERACTIVE", false);

        super.onCreate(savedInstanceState);

        mFirebaseAnalytics.logEvent("WEAR_COLOR_PICKER_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_background_colors);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> items = new ArrayList<>();

        for (PresetColor color : PresetColor.values()) {

            // The enum ordinal is passed as the last argument, so the click handler can map the
            // row back to its PresetColor.
            ColorSettingsItem colorSettingsItem = new ColorSettingsItem(R.drawable.ic_none,
                    getString(color.getResourceId()),
                    (interactiveColors ? "BG_INTERACTIVE_COLOR" : "BG_AMBIENT_COLOR"),
                    color.getProgressColorId(),
                    color.getResourceId(),
                    color.ordinal()
            );
            items.add(colorSettingsItem);
        }

        settingItemListView.setSettingsItems(items);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {

        // Rows that are not ColorSettingsItem are ignored. Since super is not called, neither
        // SettingsItemUtil nor the select analytics event runs for this screen.
        if (settingsItem instanceof ColorSettingsItem) {
            ColorSettingsItem colorSettingsItem = (ColorSettingsItem) settingsItem;
            // The tapped row is resolved back to a PresetColor from its stored ordinal, and that
            // same ordinal is what gets saved; for example, the third constant stores 2.
            PresetColor selectedColor = PresetColor.getPresetColorById(colorSettingsItem.enumOrderId);
            if (interactiveColors) {
                ConfigData.get().backgroundColor = selectedColor.ordinal();
            } else {
                ConfigData.get().backgroundAmbientColor = selectedColor.ordinal();
            }
            PreferencesUtil.savePrefs(this, colorSettingsItem.prefKey, selectedColor.ordinal());

            finishWithDelay();
        }

    }
}
