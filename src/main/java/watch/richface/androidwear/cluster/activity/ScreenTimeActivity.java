/*
 * Lists every ScreenTime option as a settings row tied to the "SCREEN_TIME" key. After a row is
 * picked, the base class handles the click and the screen then closes after a delay.
 */
package watch.richface.androidwear.cluster.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.EnumSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.shared.settings.enums.ScreenTime;

/**
 * Screen time settings activity.
 */
public class ScreenTimeActivity extends BaseSettingsWearableActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getHeaderTitle(){
        return getString(R.string.title_weather_screen_time);
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_settings;
    }

    @Override
    public void loadSettingItems(){
        List<SettingsItem> items = new ArrayList<>();

        // Adds one row per enum constant in declaration order. Each row carries its enum value,
        // its icon and label resources, and the shared SCREEN_TIME key.
        for(ScreenTime item : ScreenTime.values()){
            items.add(new EnumSettingsItem(item.getIconId(), getString( item.getResourceId()),
                    item, "SCREEN_TIME"));
        }

        settingItemListView.setSettingsItems(items);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem){
        super.onItemClicked(settingsItem);
        // Runs the base click handling first, then finishes after a delay instead of closing at
        // once.
        finishWithDelay();
    }

}
