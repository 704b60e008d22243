/*
 * Builds the weather settings list and handles its two string-valued rows itself. The provider,
 * location and update-time rows depend on the premium state from ConfigData; the location row also
 * needs Wear 2, and the unit row is always added last. Items are rebuilt and the adapter is
 * refreshed on every onResume, so values saved here or in linked screens show when the screen
 * returns. Clicks on the location and unit rows read the current preference, using
 * WeatherConstants' default when none is saved, and then either open another screen or write a new
 * value.
 */
package watch.richface.androidwear.cluster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.androidwear.cluster.settings.StringValueSettingsItem;
import watch.richface.androidwear.cluster.util.WearDeviceUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherUnit;

public class WeatherActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_WEATHER_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle(){
        return getString(R.string.title_settings_weather);
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_settings;
    }

    @Override
    public void loadSettingItems(){
        List<SettingsItem> items = new ArrayList<>();

        // Premium alone adds the provider and update-time links, and premium on Wear 2 also adds
        // the location row between them. A non-premium user sees only the unit row.
        if(ConfigData.get().isPremium()){
            items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_providers,
                    getString(R.string.title_weather_providers),
                    getIntent(this, WeatherProvidersActivity.class), "WEATHER_PROVIDER"));
        }

        if(WearDeviceUtil.isWear2() && ConfigData.get().isPremium()){
            items.add(new StringValueSettingsItem(R.drawable.ic_settings_weather_location_type,
                    getString(R.string.title_weather_location), "WEATHER_LOCATION"));
        }

        if(ConfigData.get().isPremium()){
            items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_weather_updatetime,
                    getString(R.string.title_settings_update_time),
                    getIntent(this, WeatherUpdateTimeActivity.class), "WEATHER_UPDATE_TIME"));
        }
        items.add(new StringValueSettingsItem(R.drawable.ic_settings_weather_units,
                getString(R.string.title_settings_weather_units), "WEATHER_UNIT"));


        settingItemListView.setSettingsItems(items);
    }

    @Override
    protected boolean loadItemsOnCreateView(){
        return false;
    }

    @Override
    protected void onResume(){
        super.onResume();
        loadSettingItems();

        // Notifies the adapter after the rebuild so that the displayed values match the
        // preferences saved by the click handler below.
        settingItemListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem){
        if(settingsItem instanceof StringValueSettingsItem){
            StringValueSettingsItem stringValueSettingsItem = (StringValueSettingsItem) settingsItem;
            // A string row whose key is null or empty is ignored.
            if(TextUtils.isEmpty(stringValueSettingsItem.prefKey)){
                return;
            }

            switch(stringValueSettingsItem.prefKey){
                case "WEATHER_LOCATION": {
                    // When no value has been saved yet, the default for this key from
                    // WeatherConstants is used.
                    String locationName = PreferencesUtil.getPrefs(this,
                            stringValueSettingsItem.prefKey, (String) WeatherConstants.getInstance()
                                    .getDefaultValue(stringValueSettingsItem.prefKey));
                    WeatherLocation locationType = WeatherLocation.getLocationByName(locationName);
                    // If the saved type is AUTOMATIC, the click opens WeatherLocationActivity and
                    // saves nothing here. Any other result sets the preference back to AUTOMATIC.
                    if(WeatherLocation.AUTOMATIC.equals(locationType)){
                        Intent intent = new Intent(this, WeatherLocationActivity.class);
                        startActivity(intent);
                    } else{
                        PreferencesUtil
                                .savePrefs(this, stringValueSettingsItem.prefKey,
                                        WeatherLocation.AUTOMATIC.toString());
                    }
                    break;
                }
                case "WEATHER_UNIT": {
                    String unitName = PreferencesUtil.getPrefs(this, stringValueSettingsItem.prefKey,
                            (String) WeatherConstants.getInstance()
                                    .getDefaultValue(stringValueSettingsItem.prefKey));
                    WeatherUnit unitType = WeatherUnit.getUnitByName(unitName);
                    WeatherUnit toSaveUnit;
                    // Same two-way toggle as the distance unit: CELSIUS becomes FAHRENHEIT, and
                    // any other parsed result becomes CELSIUS.
                    if(WeatherUnit.CELSIUS.equals(unitType)){
                        toSaveUnit = WeatherUnit.FAHRENHEIT;
                    } else{
                        toSaveUnit = WeatherUnit.CELSIUS;
                    }
                    PreferencesUtil
                            .savePrefs(this, stringValueSettingsItem.prefKey, toSaveUnit.toString());
                    break;
                }
            }

        } else{
            // Rows that are not string-valued, such as the provider and update-time links, are
            // handled by the base class.
            super.onItemClicked(settingsItem);
        }
    }
}
