/*
 * Maps the four complication slots to the complication type names chosen for them. The slot keys
 * "0" to "3" serve both as preference keys and as table keys, and each is registered with a type
 * name default during construction. setConfigValue copies one slot's stored or default name into
 * the matching field of the shared ConfigData. getComplicationType turns a slot's name back into a
 * ComplicationType.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationType;

/**
 * Keys and default values used to store and retrieve the complication settings.
 */
public class ComplicationConstants extends CommonConstants {

    public static final String PREFIX_PLACEHOLDER = "placeHolder_";

    /**
     * These string values are switch labels in setConfigValue and also preference keys, so
     * changing one moves the slot to a different stored entry.
     */
    public static final String KEY_TOP_COMPLICATION = "0";
    public static final String KEY_RIGHT_COMPLICATION = "1";
    public static final String KEY_BOTTOM_COMPLICATION = "2";
    public static final String KEY_LEFT_COMPLICATION = "3";

    /**
     * The top slot defaults to weather, the right and bottom slots both default to walking, and
     * the left slot defaults to steps.
     */
    public static final String KEY_DEFAULT_VALUE_TOP_COMPLICATION = ComplicationType.WEATHER
            .toString();
    public static final String KEY_DEFAULT_VALUE_RIGHT_COMPLICATION = ComplicationType
            .FIT_WALKING.toString();
    public static final String KEY_DEFAULT_VALUE_BOTTOM_COMPLICATION = ComplicationType
            .FIT_WALKING.toString();
    public static final String KEY_DEFAULT_VALUE_LEFT_COMPLICATION = ComplicationType.FIT_STEPS
            .toString();
    private static ComplicationConstants INSTANCE;
    /**
     * Resolves to "EXTRA_COMPLICATION_PROVIDER_NAME_", built from the inherited EXTRA prefix.
     */
    public static final String KEY_COMPLICATION_PROVIDER_NAME
            = EXTRA + "COMPLICATION_PROVIDER_NAME_";
    public static final String EXTRA_COMPLICATION_POSITION_ID
            = EXTRA + "COMPLICATION_POSITION_ID";
    public static final String EXTRA_COMPLICATION_POSITION_PREF
            = EXTRA + "COMPLICATION_POSITION_PREF";
    public static final String EXTRA_COMPLICATION_SUPPORTED_TYPES
            = EXTRA + "COMPLICATION_SUPPORTED_TYPES";

    /**
     * Private, so getInstance is the only way to obtain the table.
     */
    private ComplicationConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_TOP_COMPLICATION, KEY_DEFAULT_VALUE_TOP_COMPLICATION);
        putKeyValue(KEY_RIGHT_COMPLICATION, KEY_DEFAULT_VALUE_RIGHT_COMPLICATION);
        putKeyValue(KEY_BOTTOM_COMPLICATION, KEY_DEFAULT_VALUE_BOTTOM_COMPLICATION);
        putKeyValue(KEY_LEFT_COMPLICATION, KEY_DEFAULT_VALUE_LEFT_COMPLICATION);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData configData = ConfigData.get();
        // A key outside the four slots matches no case and leaves configData unchanged.
        switch (key) {
            case KEY_TOP_COMPLICATION:
                configData.topComplication = PreferencesUtil.getPrefs(context, key,
                        this.<String>getDefaultValue(key));
                break;
            case KEY_RIGHT_COMPLICATION:
                configData.rightComplication = PreferencesUtil.getPrefs(context, key,
                        this.<String>getDefaultValue(key));
                break;
            case KEY_BOTTOM_COMPLICATION:
                configData.bottomComplication = PreferencesUtil.getPrefs(context, key,
                        this.<String>getDefaultValue(key));
                break;
            case KEY_LEFT_COMPLICATION:
                configData.leftComplication = PreferencesUtil.getPrefs(context, key,
                        this.<String>getDefaultValue(key));
                break;
        }
    }

    public String getComplicationTypeName(Context context, String key) {
        return PreferencesUtil.getPrefs(context, key, this.<String>getDefaultValue(key));
    }

    /**
     * Reads the slot's name with the same default fallback as setConfigValue and hands it to
     * ComplicationType.getComplicationByName. For an unregistered key the default passed along is
     * null.
     */
    public ComplicationType getComplicationType(Context context, String key) {
        String complicationName = getComplicationTypeName(context, key);
        return ComplicationType.getComplicationByName(complicationName);
    }

    /**
     * Created on the first call and reused afterwards, with its defaults already loaded by the
     * constructor.
     */
    public static ComplicationConstants getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ComplicationConstants(new ArrayMap<String, Object>());
        }
        return INSTANCE;
    }
}
