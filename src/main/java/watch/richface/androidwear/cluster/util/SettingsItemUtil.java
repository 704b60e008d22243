/*
 * Binds settings list rows to stored preferences and handles taps on them. loadSettingValues picks
 * a branch by the item's runtime type and, for many keys, turns a stored enum name or id into a
 * localized label for the row's summary. onItemClicked uses the same type dispatch to toggle, save
 * or reset a value, or send the item's PendingIntent. Defaults come from the WatchConstants,
 * WeatherConstants, ColorConstants and GoogleFitConstants singletons, so a row shows the default
 * while nothing is saved. In both methods only the first matching instanceof branch runs.
 */
package watch.richface.androidwear.cluster.util;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.ActionPrefSettingsItem;
import watch.richface.androidwear.cluster.settings.BoolPrefSettingsItem;
import watch.richface.androidwear.cluster.settings.ColorSettingsItem;
import watch.richface.androidwear.cluster.settings.EnumSettingsItem;
import watch.richface.androidwear.cluster.settings.NumberValueSettingsItem;
import watch.richface.androidwear.cluster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItemView;
import watch.richface.androidwear.cluster.settings.StringValueSettingsItem;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.ScreenTime;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

public class SettingsItemUtil {

    private static final String TAG = "SettingsItemUtil";

    public static void loadSettingValues(Context context, SettingsItem settingsItem,
                                         SettingsItemView settingsItemView) {
        // Cleared first so a reused row view never keeps the previous item's text; branches that
        // set no summary leave it null.
        settingsItemView.setSummary(null);

        if (settingsItem instanceof BoolPrefSettingsItem) {
            BoolPrefSettingsItem prefItem = (BoolPrefSettingsItem) settingsItem;

            boolean checked = PreferencesUtil.getPrefs(context, prefItem.prefKey,
                    (Boolean) WatchConstants.getInstance().getDefaultValue(prefItem.prefKey));

            // The localized on or off text is upper-cased for the summary.
            settingsItemView.setSummary(context.getString(checked ? R.string.on : R.string.off).toUpperCase());

        } else if (settingsItem instanceof StringValueSettingsItem) {
            StringValueSettingsItem prefItem = (StringValueSettingsItem) settingsItem;
            // Stays empty for any key the switch below does not list, so such rows show an empty
            // summary.
            String translatedValue = "";

            // TextUtils.isEmpty is true for null or empty, so only a real key takes the switch;
            // otherwise the else branch reads the preference with a WatchConstants default.
            if (!TextUtils.isEmpty(prefItem.prefKey)) {
                switch (prefItem.prefKey) {

                    case "WEATHER_UNIT":

                        // The preference stores the enum's name; it is mapped back to the enum,
                        // and the enum's resource id gives the localized label.
                        String unitName = PreferencesUtil
                                .getPrefs(context, prefItem.prefKey, (String) WeatherConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        WeatherUnit unitType = WeatherUnit.getUnitByName(unitName);

                        translatedValue = context.getString(unitType.getResourceId());
                        break;

                    case "DISTANCE_UNIT":
                        // Read through GoogleFitConstants rather than directly from preferences,
                        // unlike the other cases.
                        DistanceUnit distanceUnit = GoogleFitConstants.getDistanceUnit(context);

                        translatedValue = context.getString(distanceUnit.getResourceId());
                        break;

                    case "WEATHER_LOCATION":
                        String locationName = PreferencesUtil
                                .getPrefs(context, prefItem.prefKey, (String) WeatherConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        WeatherLocation locationType = WeatherLocation.getLocationByName(locationName);

                        // A custom location shows the saved city name as stored, or an empty
                        // summary when none has been saved.
                        if (WeatherLocation.CUSTOM.equals(locationType)) {

                            translatedValue = PreferencesUtil
                                    .getPrefs(context, "SELECTED_CITY", "");
                        } else {
                            translatedValue = context.getString(locationType.getResourceId());
                        }

                        break;

                }
            } else {
                translatedValue = PreferencesUtil
                        .getPrefs(context, prefItem.prefKey, (String) WatchConstants.getInstance().getDefaultValue(prefItem.prefKey));
            }

            settingsItemView.setSummary(translatedValue);

        } else if (settingsItem instanceof NumberValueSettingsItem) {
            NumberValueSettingsItem prefItem = (NumberValueSettingsItem) settingsItem;

            // The stored integer is shown as plain decimal text, e.g. 5 becomes "5".
            int numberValue = PreferencesUtil.getPrefs(context,
                    prefItem.prefKey, (Integer) WatchConstants.getInstance().getDefaultValue(prefItem.prefKey));

            settingsItemView.setSummary(String.valueOf(numberValue));

        } else if (settingsItem instanceof ColorSettingsItem) {
            ColorSettingsItem prefItem = (ColorSettingsItem) settingsItem;

            // Color rows show their color in the icon tint and circle; the summary stays null from
            // the first step.
            settingsItemView.setImageTintColor(prefItem.colorCode);
            settingsItemView.setCircleBackgroundColor(prefItem.colorCode);

        } else if (settingsItem instanceof ActionPrefSettingsItem) {
            ActionPrefSettingsItem prefItem = (ActionPrefSettingsItem) settingsItem;

            settingsItemView.setTitle(prefItem.title);
            // Action rows always show the fixed text RESET, whatever the key.
            settingsItemView.setSummary("RESET");

        } else if (settingsItem instanceof PendingIntentSettingsItem) {
            PendingIntentSettingsItem prefItem = (PendingIntentSettingsItem) settingsItem;

            // Rows with no key keep the null summary set at the start.
            if (!TextUtils.isEmpty(prefItem.prefKey)) {
                String value = "";

                switch (prefItem.prefKey) {

                    case "0":
                    case "1":
                    case "2":
                    case "3":

                        // Each numbered key is looked up as its own complication entry; for an
                        // EXTERNAL type the summary is the saved provider name, e.g. key "2" reads
                        // EXTRA_COMPLICATION_PROVIDER_NAME_2, empty if none was saved.
                        String complicationTypeEnumName = ComplicationConstants.getInstance()
                                .getComplicationTypeName(context, prefItem.prefKey);

                        ComplicationType selectedComplicationType = ComplicationType
                                .getComplicationByName(complicationTypeEnumName);

                        if (ComplicationType.EXTERNAL.equals(selectedComplicationType)) {
                            value = PreferencesUtil.getPrefs(context,
                                    "EXTRA_COMPLICATION_PROVIDER_NAME_" + prefItem.prefKey, "");
                        } else {
                            value = context.getString(selectedComplicationType.getResourceId());
                        }

                        break;

                    case "BG_AMBIENT_COLOR":
                    case "BG_INTERACTIVE_COLOR":

                        // These colors are stored as a preset id rather than a name; the id gives
                        // both the label and the circle color.
                        int colorEnumId = PreferencesUtil
                                .getPrefs(context,
                                        prefItem.prefKey, (Integer) ColorConstants.getInstance().getDefaultValue(prefItem.prefKey));

                        PresetColor selectedColorEnum = PresetColor.getPresetColorById(colorEnumId);

                        value = context.getString(selectedColorEnum.getResourceId());
                        settingsItemView.setCircleBackgroundColor(selectedColorEnum.getProgressColorId());

                        break;

                    case "SCREEN_TIME":
                        // The default for this key is taken from ColorConstants.
                        String screenTimeName = PreferencesUtil.getPrefs(context, prefItem.prefKey,
                                (String) ColorConstants.getInstance().getDefaultValue(prefItem.prefKey));

                        ScreenTime screenTimeType = ScreenTime.getScreenTimeByName(screenTimeName);

                        value = context.getString(screenTimeType.getResourceId());
                        break;

                    case "WEATHER_PROVIDER":
                        String weatherProviderName = PreferencesUtil.getPrefs(context, prefItem.prefKey,
                                (String) WeatherConstants.getInstance().getDefaultValue(prefItem.prefKey));

                        WeatherProviders provider = WeatherProviders.getProviderByName(weatherProviderName);

                        value = context.getString(provider.getResourceId());
                        break;

                    case "WEATHER_UPDATE_TIME":
                        String updateTimeName = PreferencesUtil.getPrefs(context, prefItem.prefKey,
                                (String) WeatherConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        WeatherUpdateTime weatherTime = WeatherUpdateTime.getTimeByName(updateTimeName);

                        value = context.getString(weatherTime.getResourceId());
                        break;

                    case "GOOGLE_UPDATE_TIME":
                        GoogleFitUpdateTime updateTime = GoogleFitConstants.getGoogleUpdateTime(context);

                        value = context.getString(updateTime.getResourceId());
                        break;

                    case "KEY_GOOGLE_LOGIN":
                        boolean googleLoggedIn = PreferencesUtil
                                .getPrefs(context, prefItem.prefKey, false);

                        // The summary is filled only when isWear2 returns true; otherwise it stays
                        // empty.
                        if (WearDeviceUtil.isWear2()) {
                            value = context.getString(googleLoggedIn ?
                                    R.string.title_settings_google_signed
                                    : R.string.title_settings_google_not_signed).toUpperCase();
                        }

                        break;

                    case "BG_HOVER_NUMBER":
                        String bgTypeString = PreferencesUtil.getPrefs(context, prefItem.prefKey,
                                (String) WatchConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        BgHoverTypes type = BgHoverTypes.getNumbersByName(bgTypeString);

                        value = context.getString(type.getResourceId());
                        break;

                    case "KEY_GOALS_STEPS":
                        int goalsStepsValue = PreferencesUtil.getPrefs(context,
                                prefItem.prefKey, (Integer) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));

                        // Goal values get a unit label appended, e.g. 10000 steps becomes 10000, a
                        // space, then the localized steps word.
                        value = goalsStepsValue + " " + context.getString(R.string.title_steps);
                        break;

                    case "KEY_GOALS_WALKING":
                        int goalsWalkingValue = PreferencesUtil.getPrefs(context,
                                prefItem.prefKey, (Integer) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));

                        value = goalsWalkingValue + " " + context.getString(R.string.title_settings_minutes);
                        break;

                    case "KEY_GOALS_RUNNING":
                        int goalsRunningValue = PreferencesUtil.getPrefs(context,
                                prefItem.prefKey, (Integer) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));

                        value = goalsRunningValue + " " + context.getString(R.string.title_settings_minutes);
                        break;

                    case "KEY_GOALS_BIKING":
                        int goalsBikingValue = PreferencesUtil.getPrefs(context,
                                prefItem.prefKey, (Integer) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));

                        value = goalsBikingValue + " " + context.getString(R.string.title_settings_minutes);
                        break;

                    case "KEY_GOALS_DISTANCE":
                        // The unit comes from ConfigData, not from preferences: only a value equal
                        // to the KM enum name shows kilometres, and any other value, null
                        // included, shows miles.
                        boolean distanceInKm = DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit);
                        int goalsDistanceValue = PreferencesUtil.getPrefs(context,
                                prefItem.prefKey, (Integer) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));

                        value = goalsDistanceValue + " " + context
                                .getString(distanceInKm ? R.string.title_settings_km : R.string.title_settings_miles);
                        break;

                    case "KEY_GOALS_CALORIES":
                        int goalsCaloriesValue = PreferencesUtil.getPrefs(context,
                                prefItem.prefKey, (Integer) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));

                        value = goalsCaloriesValue + " " + context.getString(R.string.title_calories);
                        break;
                }

                // Keys not listed above leave value empty, so the summary is cleared.
                settingsItemView.setSummary(value);
            }

        } else {
            settingsItemView.setSummary(null);
        }
    }

    /**
     * Unlike loadSettingValues, this has no empty-key check, and NumberValueSettingsItem has no
     * branch here, so tapping such a row changes nothing.
     */
    public static void onItemClicked(Context context, SettingsItem settingsItem) {

        Log.d(TAG, "onItemClicked() called with: " + "item = [" + settingsItem.title + "]");

        if (settingsItem instanceof BoolPrefSettingsItem) {
            BoolPrefSettingsItem prefItem = (BoolPrefSettingsItem) settingsItem;

            boolean checked = PreferencesUtil.getPrefs(context, prefItem.prefKey,
                    (Boolean) WatchConstants.getInstance().getDefaultValue(prefItem.prefKey));

            // Toggles by saving the inverse of the current value, or of the default when nothing
            // is stored.
            PreferencesUtil.savePrefs(context, prefItem.prefKey, !checked);

        } else if (settingsItem instanceof StringValueSettingsItem) {
            StringValueSettingsItem prefItem = (StringValueSettingsItem) settingsItem;

            // Writes the current value back under the same key, so a missing preference is saved
            // with its WatchConstants default.
            String translatedValue = PreferencesUtil
                    .getPrefs(context, prefItem.prefKey, (String) WatchConstants.getInstance().getDefaultValue(prefItem.prefKey));

            PreferencesUtil.savePrefs(context, prefItem.prefKey, translatedValue);

        } else if (settingsItem instanceof ColorSettingsItem) {
            ColorSettingsItem prefItem = (ColorSettingsItem) settingsItem;

            PreferencesUtil.savePrefs(context, prefItem.prefKey, prefItem.colorCode);

        } else if (settingsItem instanceof EnumSettingsItem) {
            EnumSettingsItem prefItem = (EnumSettingsItem) settingsItem;

            // The enum is stored by its toString text.
            PreferencesUtil.savePrefs(context, prefItem.prefKey, prefItem.anEnum.toString());

        } else if (settingsItem instanceof ActionPrefSettingsItem) {
            ActionPrefSettingsItem prefItem = (ActionPrefSettingsItem) settingsItem;

            // The toast shows for every action row; keys other than the two below change nothing.
            Toast.makeText(context, "Resetting ...", Toast.LENGTH_SHORT).show();

            switch (prefItem.prefKey) {
                case "RESET_COFFEE":
                    // Only the in-memory ConfigData counter is set to zero here.
                    ConfigData.get().currentCoffee = 0;
                    break;

                case "RESET_WATER":
                    ConfigData.get().currentWater = 0;
                    break;
            }

        } else if (settingsItem instanceof PendingIntentSettingsItem) {
            PendingIntentSettingsItem prefItem = (PendingIntentSettingsItem) settingsItem;

            try {
                prefItem.intent.send();

            } catch (PendingIntent.CanceledException e) {
                // A cancelled intent is printed and swallowed, so the tap has no further effect.
                e.printStackTrace();
            }
        }
    }
}
