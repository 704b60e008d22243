/*
 * Settings screen that offers every WeatherProviders value as a choice. On create it logs an
 * analytics event. loadSettingItems builds one EnumSettingsItem per enum constant, in declaration
 * order, holding its icon, localized label, the constant itself and the preference key
 * "WEATHER_PROVIDER". After a click the base class handles the item and the activity finishes
 * after a delay.
 */
package watch.richface.androidwear.cluster.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.EnumSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.shared.settings.enums.WeatherProviders;

public class WeatherProvidersActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event name identifies this screen in analytics; null means the event carries no
        // extra parameters.
        mFirebaseAnalytics.logEvent("WEAR_WEATHER_PROVIDER_ACTIVITY",null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_weather_providers);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> items = new ArrayList<>();
        for (WeatherProviders requestedType : WeatherProviders.values()) {
            items.add(
                    new EnumSettingsItem(requestedType.getIconId(), getString(requestedType.getResourceId()), requestedType, "WEATHER_PROVIDER")
            );
        }
        settingItemListView.setSettingsItems(items);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        super.onItemClicked(settingsItem);
        finishWithDelay();
    }
}
