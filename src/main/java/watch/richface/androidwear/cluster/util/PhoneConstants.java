/*
 * Holds the phone-only defaults as one shared instance. loadValues registers true as the default
 * for KEY_ENABLE_NOTIFICATION through putKeyValue.
 */
package watch.richface.androidwear.cluster.util;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.settings.constants.CommonConstants;

/**
 * Defaults of the settings that only the phone uses; none of them is copied into ConfigData.
 */
public class PhoneConstants extends CommonConstants {

    public static final String KEY_ENABLE_NOTIFICATION = "ENABLE_NOTIFICATION";
    private static PhoneConstants instance;

    protected PhoneConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_ENABLE_NOTIFICATION, true);
    }

    /**
     * Does nothing for any key, so none of these defaults is written anywhere by this call.
     */
    @Override
    public void setConfigValue(Context context, String key) {
    }

    /**
     * Creates the instance with an empty map on the first call; later calls return that same
     * object.
     */
    public static PhoneConstants getInstance() {
        if (instance == null) {
            instance = new PhoneConstants(new ArrayMap<String, Object>());
        }
        return instance;
    }
}
