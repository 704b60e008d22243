package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Keys and default values used to store and retrieve the color settings.
 */
public class ColorConstants extends CommonConstants {

    public static final String KEY_BG_INTERACTIVE_COLOR = "BG_INTERACTIVE_COLOR";
    public static final String KEY_BG_AMBIENT_COLOR = "BG_AMBIENT_COLOR";
    public static final String KEY_TEXT_INTERACTIVE_COLOR = "TEXT_INTERACTIVE_COLOR";
    public static final String KEY_TEXT_AMBIENT_COLOR = "TEXT_AMBIENT_COLOR";
    public static final String KEY_BORDER_COLOR = "BORDER_COLOR";
    public static final String KEY_BORDER_AMBIENT_COLOR = "BORDER_AMBIENT_COLOR";
    private static ColorConstants instance;
    /**
     * Background defaults are the ordinal of PRESET_COLOR_1, the same kind of id later handed to
     * getPresetColorById.
     */
    private static final int DEFAULT_VALUE_BG_INTERACTIVE_COLOR = PresetColor.PRESET_COLOR_1.ordinal();
    private static final int DEFAULT_VALUE_BG_AMBIENT_COLOR = PresetColor.PRESET_COLOR_1.ordinal();
    private static final int DEFAULT_VALUE_TEXT_INTERACTIVE_COLOR = PresetColor.PRESET_COLOR_1.getTextColor();
    private static final int DEFAULT_VALUE_TEXT_AMBIENT_COLOR = PresetColor.PRESET_COLOR_1.getTextColor();
    private static final int DEFAULT_VALUE_BORDER_COLOR = PresetColor.PRESET_COLOR_1.getBgColor();
    private static final int DEFAULT_VALUE_BORDER_AMBIENT_COLOR = PresetColor.PRESET_COLOR_1.getBgColor();


    protected ColorConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        // The background and text keys get a default; getDefaultValue returns null for any other
        // key.
        putKeyValue(KEY_BG_INTERACTIVE_COLOR, DEFAULT_VALUE_BG_INTERACTIVE_COLOR);
        putKeyValue(KEY_BG_AMBIENT_COLOR, DEFAULT_VALUE_BG_AMBIENT_COLOR);
        putKeyValue(KEY_TEXT_INTERACTIVE_COLOR, DEFAULT_VALUE_TEXT_INTERACTIVE_COLOR);
        putKeyValue(KEY_TEXT_AMBIENT_COLOR, DEFAULT_VALUE_TEXT_AMBIENT_COLOR);
    }


    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData configData = ConfigData.get();
        PresetColor color;
        // Each interactive background or border key sets backgroundColor and each ambient one sets
        // backgroundAmbientColor, both as the resolved preset's ordinal; other keys leave
        // configData untouched.
        switch (key) {
            case KEY_BG_INTERACTIVE_COLOR:
            case KEY_BORDER_COLOR:
                color = PresetColor.getPresetColorById(PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key).intValue()));
                configData.backgroundColor = color.ordinal();
                break;
            case KEY_BG_AMBIENT_COLOR:
            case KEY_BORDER_AMBIENT_COLOR:
                PresetColor colorAmbient = PresetColor.getPresetColorById(PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key).intValue()));
                configData.backgroundAmbientColor = colorAmbient.ordinal();
                break;
        }
    }

    public static ColorConstants getInstance() {
        if (instance == null) {
            instance = new ColorConstants(new ArrayMap<String, Object>());
        }
        return instance;
    }

    /**
     * Returns the stored preset id of a background key or the colour of a text key; the key must
     * have a registered default, since unboxing a null default throws NullPointerException.
     */
    public int getColorByKey(Context context, String key) {
        return PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key).intValue());
    }

    /**
     * Resolves the same stored id, or the default, to its PresetColor.
     */
    public PresetColor getPresetColorByKey(Context context, String key) {
        int colorId = PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key).intValue());
        return PresetColor.getPresetColorById(colorId);
    }

}
