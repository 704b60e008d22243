/*
 * Lists every GoogleFitUpdateTime value as a selectable choice, in enum declaration order. Each
 * row has its own icon and label, and all rows share the preference key GOOGLE_UPDATE_TIME. After
 * the base class handles a tap, the screen closes through finishWithDelay.
 */
package watch.richface.androidwear.cluster.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.EnumSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;

public class GoogleFitUpdateTimeActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics.logEvent("WEAR_GOOGLE_FIT_UPDATE_ACT", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_google_update_time);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> items = new ArrayList<>();

        // Adding a constant to GoogleFitUpdateTime adds a row here with no other change, as long
        // as it supplies an icon id and a string resource id.
        for (GoogleFitUpdateTime googleFitUpdateTime : GoogleFitUpdateTime.values()) {
            items.add(new EnumSettingsItem(googleFitUpdateTime.getIconId(), getString(googleFitUpdateTime.getResourceId()), googleFitUpdateTime, "GOOGLE_UPDATE_TIME"));
        }


        settingItemListView.setSettingsItems(items);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        // The base handling runs before finishWithDelay is called, so the tap is processed before
        // the screen starts to close.
        super.onItemClicked(settingsItem);

        finishWithDelay();
    }
}
