/*
 * Holds the preference key names and default values for the watch face settings, and copies stored
 * settings into the shared ConfigData object. loadValues registers a default for each key with
 * putKeyValue. setConfigValue later reads the saved preference for one key through
 * PreferencesUtil, falling back to the default registered for it, and writes the result into the
 * matching ConfigData field. getInstance hands out one lazily created instance, whose defaults
 * setConfigValue, getScreenTime and getHoverType all read. Keys with no default registered in
 * loadValues are also missing from setConfigValue.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.ScreenTime;

public class WatchConstants extends CommonConstants {

    /**
     * Stays null until the first getInstance call creates the instance; every later call returns
     * that same object.
     */
    private static WatchConstants INSTANCE = null;

    /**
     * Neither this key nor KEY_AMBIENT gets a default in loadValues or a case in setConfigValue,
     * so passing either to setConfigValue leaves ConfigData unchanged.
     */
    public static final String KEY_INTERACTIVE = "KEY_INTERACTIVE";

    public static final String KEY_AMBIENT = "KEY_AMBIENT";

    public static final String KEY_FULL_AMBIENT = "FULL_AMBIENT";

    public static final String KEY_COLOR_ON_TAP = "COLOR_ON_TAP";

    public static final String KEY_24_DIGITAL_CLOCK = "24_DIGITAL_CLOCK";

    public static final String KEY_SECONDS_SMOOTH = "SECONDS_SMOOTH";

    public static final String KEY_LEADING_ZERO = "LEADING_ZERO";

    public static final String KEY_USE_ANIMATION = "USE_ANIMATION";

    public static final String KEY_SHOW_TAP_INDICATOR = "SHOW_TAP_INDICATOR";

    public static final String KEY_TRANSLUCENT_CARD = "TRANSLUCENT_CARD";

    public static final String KEY_SMALL_CARDS = "SMALL_CARDS";

    public static final String KEY_SCREEN_TIME = "SCREEN_TIME";

    /**
     * Preferences are stored under the string value BG_HOVER_NUMBER, not the constant's name, so
     * changing the string would stop earlier saved choices from being read.
     */
    public static final String KEY_BG_HOVER_TYPE = "BG_HOVER_NUMBER";

    public static final String BG_COLOR_TYPE = "BG_COLOR_TYPE";

    public static final String TEXT_COLOR_TYPE = "TEXT_COLOR_TYPE";

    public static final String VIEW_COLOR_TYPE = "VIEW_COLOR_TYPE";

    public static final String KEY_PHONE_BATTERY_LEVEL = "KEY_PHONE_BATTERY_LEVEL";

    public static final String KEY_SHOW_HANDS = "KEY_SHOW_HANDS";

    public static final String KEY_VIBRATE_HOUR = "VIBRATE_HOUR";

    public static final String PRIMARY_FONT = "fonts/modern_led_board-7.ttf";

    public static final String SECONDARY_FONT = "fonts/Audiowide-Regular.ttf";

    public static final String FIND_MY_WEAR_CAPABILITY = "find_my_wear";

    public static final String FIND_MY_PHONE_CAPABILITY = "find_my_phone";

    public static final boolean DEFAULT_VALUE_FULL_AMBIENT = false;

    public static final boolean DEFAULT_VALUE_COLOR_ON_TAP = true;

    public static final boolean DEFAULT_VALUE_24_DIGITAL_CLOCK = false;

    public static final boolean DEFAULT_VALUE_SECONDS_SMOOTH = false;

    public static final boolean DEFAULT_LEADING_ZERO = false;

    public static final boolean DEFAULT_VALUE_USE_ANIMATION = true;

    public static final boolean DEFAULT_VALUE_SHOW_TAP_INDICATOR = true;

    public static final boolean DEFAULT_VALUE_TRANSLUCENT_CARD = false;

    public static final boolean DEFAULT_VALUE_SMALL_CARDS = false;

    /**
     * Stored as the enum's name string; setConfigValue and getScreenTime turn it back into a
     * ScreenTime with getScreenTimeByName.
     */
    public static final String DEFAULT_SCREEN_TIME = ScreenTime.DEFAULT.toString();

    private static final String DEFAULT_VALUE_BG_HOVER_NUMBER = BgHoverTypes.BG_ARAB_NUMBER.toString();

    /**
     * The only Integer default, which is why setConfigValue reads this key with an Integer cast
     * instead of a Boolean one.
     */
    private static final int DEFAULT_KEY_PHONE_BATTERY_LEVEL = 0;

    public static final boolean DEFAULT_SHOW_HANDS = true;

    public static final boolean DEFAULT_VALUE_VIBRATE_HOUR = true;

    private static final String DEFAULT_VALUE_GOAL_TYPE = "KEY_GOALS_STEPS";

    /**
     * This key, the reset keys and the flags below are not registered in loadValues and have no
     * case in setConfigValue.
     */
    public static final String KEY_GOAL_TYPE = "GOAL_TYPE";

    public static final String KEY_RESET_COFFEE = "RESET_COFFEE";

    public static final String KEY_RESET_WATER = "RESET_WATER";

    public static final String UPDATE_COMPONENTS = "UPDATE_COMPONENTS";

    public static final String INVALIDATE_ONLY_WEAR = "INVALIDATE_ONLY_WEAR";

    public static final String FIRST_USE = "FIRST_USE";

    /**
     * The map passed to the superclass holds the per-key defaults; getInstance always supplies a
     * new, empty ArrayMap.
     */
    protected WatchConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_FULL_AMBIENT, DEFAULT_VALUE_FULL_AMBIENT);
        putKeyValue(KEY_COLOR_ON_TAP, DEFAULT_VALUE_COLOR_ON_TAP);
        putKeyValue(KEY_24_DIGITAL_CLOCK, DEFAULT_VALUE_24_DIGITAL_CLOCK);
        putKeyValue(KEY_SECONDS_SMOOTH, DEFAULT_VALUE_SECONDS_SMOOTH);
        putKeyValue(KEY_LEADING_ZERO, DEFAULT_LEADING_ZERO);
        putKeyValue(KEY_USE_ANIMATION, DEFAULT_VALUE_USE_ANIMATION);
        putKeyValue(KEY_SHOW_TAP_INDICATOR, DEFAULT_VALUE_SHOW_TAP_INDICATOR);
        putKeyValue(KEY_TRANSLUCENT_CARD, DEFAULT_VALUE_TRANSLUCENT_CARD);
        putKeyValue(KEY_SMALL_CARDS, DEFAULT_VALUE_SMALL_CARDS);
        putKeyValue(KEY_SCREEN_TIME, DEFAULT_SCREEN_TIME);
        putKeyValue(KEY_BG_HOVER_TYPE, DEFAULT_VALUE_BG_HOVER_NUMBER);
        putKeyValue(KEY_PHONE_BATTERY_LEVEL, DEFAULT_KEY_PHONE_BATTERY_LEVEL);
        putKeyValue(KEY_SHOW_HANDS, DEFAULT_SHOW_HANDS);
        putKeyValue(KEY_VIBRATE_HOUR, DEFAULT_VALUE_VIBRATE_HOUR);
        // A bare literal with no constant, so it must match the case label in setConfigValue
        // character for character.
        putKeyValue("BUY_PREMIUM", false);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        switch (key) {
            case KEY_FULL_AMBIENT:
                ConfigData.get().fullAmbient = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
            case KEY_COLOR_ON_TAP:
                ConfigData.get().colorOnTap = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
            case KEY_24_DIGITAL_CLOCK:
                ConfigData.get().use24hFormat = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
            case KEY_SECONDS_SMOOTH:
                ConfigData.get().smoothSeconds = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
            case KEY_LEADING_ZERO:
                ConfigData.get().leadingZero = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
            case KEY_USE_ANIMATION:
                ConfigData.get().useAnimation = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
            case KEY_SHOW_TAP_INDICATOR:
                ConfigData.get().showTapIndicator = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
            case KEY_TRANSLUCENT_CARD:
                ConfigData.get().translucentCard = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
            case KEY_SMALL_CARDS:
                ConfigData.get().smallCard = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
            case KEY_SCREEN_TIME:
                // ConfigData receives the ScreenTime's getTime() result rather than the stored
                // name, so the name is converted on every reload of this key.
                String screenTimeName = PreferencesUtil.getPrefs(context, key, (String) getInstance().getDefaultValue(key));
                ScreenTime screenTime = ScreenTime.getScreenTimeByName(screenTimeName);
                ConfigData.get().screenTime = screenTime.getTime();
                break;
            case KEY_BG_HOVER_TYPE:
                // Unlike screen time, the hover type is kept as its raw name; getHoverType
                // converts a stored name to BgHoverTypes when a caller needs the enum.
                ConfigData.get().bgHoverEnumName = PreferencesUtil.getPrefs(context, key, (String) getInstance().getDefaultValue(key));
                break;
            case KEY_PHONE_BATTERY_LEVEL:
                ConfigData.get().phoneBatteryLevel = PreferencesUtil.getPrefs(context, key, (Integer) getInstance().getDefaultValue(key));
                break;
            case KEY_SHOW_HANDS:
                ConfigData.get().showHands = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
            case KEY_VIBRATE_HOUR:
                ConfigData.get().hourVibrate = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
            case "BUY_PREMIUM":
                ConfigData.get().usePremium = PreferencesUtil.getPrefs(context, key, (Boolean) getInstance().getDefaultValue(key));
                break;
        }
    }

    public static WatchConstants getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WatchConstants(new ArrayMap<String, Object>());
        }

        return INSTANCE;
    }

    /**
     * Reads the same preference and default as the screen-time case in setConfigValue, but returns
     * the enum itself and leaves ConfigData untouched.
     */
    public ScreenTime getScreenTime(Context context) {
        String screenTimeName = PreferencesUtil.getPrefs(context, KEY_SCREEN_TIME, (String) getInstance().getDefaultValue(KEY_SCREEN_TIME));

        return ScreenTime.getScreenTimeByName(screenTimeName);
    }

    /**
     * Works for any key whose stored value is a BgHoverTypes name; the default registered for that
     * key must be a String, or the cast fails.
     */
    public BgHoverTypes getHoverType(Context context, String key) {
        String hoverTypeName = PreferencesUtil.getPrefs(context, key, (String) getInstance().getDefaultValue(key));

        return BgHoverTypes.getNumbersByName(hoverTypeName);
    }
}
