/*
 * Holds one category's table of default setting values, plus string constants for paths, actions
 * and formatting. Each subclass fills the table in loadValues, which the constructor runs. A
 * subclass then reads a stored preference, falls back to getDefaultValue, and copies the result
 * into the shared config through setConfigValue. Data path names are built by appending a suffix
 * to PATH.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

public abstract class CommonConstants {

    protected static final String ACTION = "ACTION_";
    protected static final String EXTRA = "EXTRA_";

    ArrayMap<String, Object> defaultValueMap = new ArrayMap<>();

    /**
     * The given map is assigned before loadValues runs, so the defaults land in the caller's map
     * rather than in the field's initial one. loadValues runs while the superclass is still being
     * constructed, so subclass instance fields are not yet set and an override may rely only on
     * static values.
     */
    protected CommonConstants(ArrayMap<String, Object> defaultValueMap) {
        this.defaultValueMap = defaultValueMap;
        loadValues();
    }

    protected abstract void loadValues();

    protected void putKeyValue(String key, Object value) {
        this.defaultValueMap.put(key, value);
    }

    /**
     * Returns null when the key has no registered default. The cast is unchecked under erasure, so
     * a wrong type argument fails with ClassCastException only where the caller uses the result.
     */
    public <T> T getDefaultValue(String key) {
        return defaultValueMap.containsKey(key) ? (T) defaultValueMap.get(key) : null;
    }

    /**
     * Returns the live table itself, so any change made through it alters the defaults that every
     * later lookup sees.
     */
    public ArrayMap<String, Object> getDefaultValueMap() {
        return defaultValueMap;
    }

    public abstract void setConfigValue(Context context, String key);


    public static final String KEY_CONFIG_DATA = "KEY_CONFIG_DATA";
    public static final String PATH = "/Cluster_wear";
    // Google Fit refresh path
    public static final String REQUEST_GOOGLE_FIT_PATH = PATH + "_request_google_fit";
    public static final String FIT_DATA_FROM_PHONE = "FIT_DATA_FROM_PHONE";
    public static final String GOOGLE_FIT_DATA_PATH = PATH + "_google_fit_data";
    // Weather refresh and update path
    public static final String ACTION_UPDATE_WEATHER = ACTION + "UPDATE_WEATHER";
    public static final String ACTION_UPDATE_GOOGLE_FIT = ACTION + "UPDATE_GOOGLE_FIT";
    public static final String REQUEST_WEATHER_PATH = PATH + "_request_weather";
    public static final String WEATHER_DATA_PATH = PATH + "_weather_data";
    // Watch face start and stop paths
    public static final String START_WATCH_FACE_PATH = PATH + "_start_watchface";
    public static final String STOP_WATCH_FACE_PATH = PATH + "_stop_watchface";
    // Settings data path
    public static final String SETTINGS_DATA_PATH = PATH + "_settings_data";
    public static final String PHONE_BATTERY_PATH = PATH + "_phone_battery_data";
    public static final String OPEN_SETTINGS_ON_PHONE_PATH = PATH + "_open_settings_on_phone";

    // Common strings
    public static final String EMPTY = " ";
    public static final String COLON = ":";
    public static final String INTERACTIVE = "EXTRA_INTERACTIVE";
    public static final String DASH = "-";
    public static final String PERCENTAGE = "%";
    public static final String STARTED = "started";
    public static final String STOPPED = "stopped";
    public static final String AM = "AM";
    public static final String PM = "PM";
    public static final String DEGREE = "°";
    public static final String WEAR_2 = "wear2";
    public static final String ZERO = "0";

    // In-App billing sku
    public static final String PREMIUM_SKU = "premium_cluster_sku";
    public static final String KEY_BUY_PREMIUM = "BUY_PREMIUM";
}
