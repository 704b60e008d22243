/*
 * Registers the four weather keys with their defaults through loadValues, and reads each setting
 * from the default preferences with that registered default as fallback. setConfigValue copies the
 * unit and update time into ConfigData when their key changes. The location type and provider are
 * not held there but read from preferences on each call to their getters. getInstance creates the
 * single instance lazily, and the static helpers call it too.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

/**
 * Keys and default values used to store and retrieve the weather settings.
 */
public class WeatherConstants extends CommonConstants {

    public static final String KEY_WEATHER_LOCATION = "WEATHER_LOCATION";
    public static final String KEY_WEATHER_UNIT = "WEATHER_UNIT";
    public static final String KEY_WEATHER_PROVIDER = "WEATHER_PROVIDER";
    public static final String KEY_WEATHER_UPDATE_TIME = "WEATHER_UPDATE_TIME";
    /**
     * Defaults are enum names, because the getters pass the stored string to each enum's by-name
     * lookup.
     */
    public static final String DEFAULT_VALUE_WEATHER_LOCATION = WeatherLocation.AUTOMATIC.toString();
    public static final String DEFAULT_VALUE_WEATHER_UNIT = WeatherUnit.CELSIUS.toString();
    public static final String DEFAULT_VALUE_WEATHER_PROVIDER = WeatherProviders.OPEN_WEATHER_MAP.toString();
    public static final String DEFAULT_VALUE_WEATHER_UPDATE_TIME = WeatherUpdateTime.HOUR_1.toString();
    private static WeatherConstants instance;

    protected WeatherConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        // These entries form the default map that getPref falls back to and that ConstantsDataUtil
        // walks to reset and send settings.
        putKeyValue(KEY_WEATHER_LOCATION, DEFAULT_VALUE_WEATHER_LOCATION);
        putKeyValue(KEY_WEATHER_UNIT, DEFAULT_VALUE_WEATHER_UNIT);
        putKeyValue(KEY_WEATHER_PROVIDER, DEFAULT_VALUE_WEATHER_PROVIDER);
        putKeyValue(KEY_WEATHER_UPDATE_TIME, DEFAULT_VALUE_WEATHER_UPDATE_TIME);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        // The other keys, location and provider, change no ConfigData field.
        switch (key) {
            case KEY_WEATHER_UNIT:
                ConfigData.get().weatherUnit = getPref(context, key);
                break;
            case KEY_WEATHER_UPDATE_TIME:
                ConfigData.get().weatherUpdateTime = getPref(context, key);
                break;
        }
    }

    public static WeatherConstants getInstance() {
        if (instance == null) {
            instance = new WeatherConstants(new ArrayMap<String, Object>());
        }
        return instance;
    }

    private static String getPref(Context context, String key) {
        // The stored string, or the registered default when the key was never saved.
        return PreferencesUtil.getPrefs(context, key, getInstance().<String>getDefaultValue(key));
    }

    public WeatherProviders getProvider(Context context) {
        return WeatherProviders.getProviderByName(getPref(context, KEY_WEATHER_PROVIDER));
    }

    public WeatherUnit getUnit(Context context) {
        return WeatherUnit.getUnitByName(getPref(context, KEY_WEATHER_UNIT));
    }

    public WeatherUpdateTime getUpdateTime(Context context) {
        return WeatherUpdateTime.getTimeByName(getPref(context, KEY_WEATHER_UPDATE_TIME));
    }

    public static WeatherLocation getLocationType(Context context) {
        // Static, unlike the other getters, so LocationUtil can call it without an instance.
        return WeatherLocation.getLocationByName(getPref(context, KEY_WEATHER_LOCATION));
    }
}
