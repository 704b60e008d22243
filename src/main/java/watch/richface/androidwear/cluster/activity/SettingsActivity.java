/*
 * Builds the main watch settings list and chooses which rows appear from the premium state in
 * ConfigData and from WearDeviceUtil.isWear2(). The list is rebuilt on every onResume, so changes
 * to the premium state or to preferences made in a sub-screen show up whenever this screen comes
 * back. There are three row kinds, each named by a preference key or null: links that open another
 * activity, boolean preference toggles and preference actions.
 */
package watch.richface.androidwear.cluster.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.ActionPrefSettingsItem;
import watch.richface.androidwear.cluster.settings.BoolPrefSettingsItem;
import watch.richface.androidwear.cluster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.androidwear.cluster.util.WearDeviceUtil;
import watch.richface.shared.settings.ConfigData;

public class SettingsActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadItemsOnCreateView();

        mFirebaseAnalytics.logEvent("WEAR_SETTINGS_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle(){
        return getString(R.string.title_settings);
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_settings;
    }

    @Override
    public void loadSettingItems(){
        List<SettingsItem> items = new ArrayList<>();

        // Only premium users get the Weather and Google Fit links, and they come first because
        // rows appear in the order they are added.
        if(ConfigData.get().isPremium()){
            items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_weather,
                    getString(R.string.title_settings_weather),
                    getIntent(this, WeatherActivity.class), null));
            items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_google_fit,
                    getString(R.string.title_settings_google_fit),
                    getIntent(this, WearGoogleFitActivity.class), null));
        }
        // Always shown. Unlike the two premium links above, which pass null, this link passes the
        // SCREEN_TIME key.
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_screen_time_default,
                getString(R.string.title_screen_time),
                getIntent(this, ScreenTimeActivity.class), "SCREEN_TIME"));

        // The second premium block adds four toggles and two reset actions. As a worked count, a
        // premium user on Wear 2 gets 2 + 1 + 6 + 3 = 12 rows, and a non-premium user on an older
        // device gets 1 + 3 + 2 = 6.
        if(ConfigData.get().isPremium()){
            items.add(new BoolPrefSettingsItem(R.drawable.ic_settings_tap_indicators,
                    getString(R.string.title_settings_show_tap_indicator),
                    "SHOW_TAP_INDICATOR"));
            items.add(new BoolPrefSettingsItem(R.drawable.ic_settings_full_ambient,
                    getString(R.string.title_settings_ambient_mode), "FULL_AMBIENT"));
            items.add(new BoolPrefSettingsItem(R.drawable.ic_settings_color_on_tap,
                    getString(R.string.title_settings_tap_color), "COLOR_ON_TAP"));
            items.add(new BoolPrefSettingsItem(R.drawable.ic_settings_vibrate_on_hour,
                    getString(R.string.title_settings_vibrate_on_hour), "VIBRATE_HOUR"));
            // RESET_WATER and RESET_COFFEE use ActionPrefSettingsItem, not the boolean toggle type
            // used for the rows around them.
            items.add(new ActionPrefSettingsItem( R.drawable.ic_settings_water_counter,
                    getString(R.string.title_settings_reset_water_counter), "RESET_WATER"));
            items.add(new ActionPrefSettingsItem(R.drawable.ic_settings_coffee_counter,
                    getString(R.string.title_settings_reset_coffee_counter), "RESET_COFFEE" ));
        }
        items.add(new BoolPrefSettingsItem(R.drawable.ic_settings_digital_am_12,
                getString(R.string.title_settings_digital_clock), "24_DIGITAL_CLOCK"));
        items.add(new BoolPrefSettingsItem(R.drawable.ic_settings_thick_seconds,
                getString(R.string.title_settings_seconds_smooth), "SECONDS_SMOOTH"));
        items.add(new BoolPrefSettingsItem(R.drawable.ic_settings_leading_zero,
                getString(R.string.title_settings_leading_zero), "LEADING_ZERO"));

        // The translucent-card and small-card toggles are added only when isWear2() returns false.
        if(!WearDeviceUtil.isWear2()){
            items.add(new BoolPrefSettingsItem(R.drawable.ic_settings_transcluent_card,
                    getString(R.string.title_settings_translucent_card), "TRANSLUCENT_CARD"));
            items.add(new BoolPrefSettingsItem(R.drawable.ic_settings_small_card,
                    getString(R.string.title_settings_small_cards), "SMALL_CARDS"));
        }

        settingItemListView.setSettingsItems(items);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Rebuilds the whole list on each resume; unlike the Weather and Google Fit screens, no
        // notifyDataSetChanged call follows here.
        loadSettingItems();
    }

    @Override
    protected boolean loadItemsOnCreateView(){
        // Returns false for this screen, which instead loads its items in onResume.
        return false;
    }
}
