/*
 * Shows the Google Fit settings list: a sign-in link whose target depends on whether the watch
 * runs Wear 2, links to update-time and goals screens, and a distance-unit row that this activity
 * toggles itself. The items are rebuilt and the adapter is refreshed on every onResume, so values
 * changed here or in the linked screens appear when the list returns. Clicks on
 * StringValueSettingsItem rows are handled here, and every other row goes to the base class.
 */
package watch.richface.androidwear.cluster.activity;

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
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.enums.DistanceUnit;

/**
 * Activity for Google Fit settings on WearOS.
 */
public class WearGoogleFitActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics.logEvent("WEAR_GOOGLE_FIT_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle(){
        return getString(R.string.title_settings_google_fit);
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_settings;
    }

    @Override
    public void loadSettingItems(){
        List<SettingsItem> items = new ArrayList<>();

        // On Wear 2 the row opens GoogleSignInActivity, and otherwise it opens
        // GoogleFitOpenOnPhoneActivity. Both rows use the same KEY_GOOGLE_LOGIN key and icon.
        if(WearDeviceUtil.isWear2()){
            items.add(new PendingIntentSettingsItem(R.drawable.google_standard_color_22,
                    getString(R.string.title_settings_google_sign_in),
                    getIntent(this, GoogleSignInActivity.class), "KEY_GOOGLE_LOGIN"));
        } else{
            items.add(new PendingIntentSettingsItem(R.drawable.google_standard_color_22,
                    getString(R.string.title_settings_google_sign_in),
                    getIntent(this, GoogleFitOpenOnPhoneActivity.class), "KEY_GOOGLE_LOGIN"));
        }
        
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_weather_updatetime,
                getString(R.string.title_settings_update_time),
                getIntent(this, GoogleFitUpdateTimeActivity.class), "GOOGLE_UPDATE_TIME"));
        items.add(new StringValueSettingsItem(R.drawable.ic_settings_distance_units,
                getString(R.string.title_settings_distance_units), "DISTANCE_UNIT"));
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_goals_flag,
                getString(R.string.title_settings_google_fit_goals),
                getIntent(this, GoogleFitGoalsActivity.class), null));

        settingItemListView.setSettingsItems(items);
    }


    @Override
    protected boolean loadItemsOnCreateView(){
        // Returns false so that the list is built in onResume instead.
        return false;
    }

    @Override
    protected void onResume(){
        super.onResume();
        loadSettingItems();

        // Notifies the adapter after the rebuild so that the rows on screen redraw with the
        // current values.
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

            // Only DISTANCE_UNIT has a case here; any other string key matches nothing and the
            // click does nothing.
            switch(stringValueSettingsItem.prefKey){
                case "DISTANCE_UNIT": {
                    DistanceUnit distanceUnit = GoogleFitConstants.getDistanceUnit(this);
                    DistanceUnit toSaveUnit;
                    // This is a two-way toggle: KM becomes MILES, and any other current value,
                    // including MILES, becomes KM. The enum's toString form is what gets stored.
                    if(DistanceUnit.KM.equals(distanceUnit)){
                        toSaveUnit = DistanceUnit.MILES;
                    } else{
                        toSaveUnit = DistanceUnit.KM;
                    }
                    PreferencesUtil
                            .savePrefs(this, stringValueSettingsItem.prefKey, toSaveUnit.toString());
                    break;
                }
            }

        } else{
            super.onItemClicked(settingsItem);
        }
    }
}
