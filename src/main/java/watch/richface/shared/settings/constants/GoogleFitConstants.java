/*
 * Supplies defaults and readers for Google Fit settings: the refresh interval, the distance unit,
 * whether the phone is logged in, and six activity goals. Construction registers nine defaults.
 * setConfigValue reads one key's stored value, falling back to its default, and writes it into the
 * matching ConfigData field. The static readers turn stored names into GoogleFitUpdateTime and
 * DistanceUnit values or return a goal number. KEY_GOOGLE_LOGIN, KEY_GOOGLE_FIT_DATA, GOALS_PREF
 * and ACCOUNT_EMAIL get no default here.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;

/**
 * Keys and default values used to store and retrieve the Google Fit settings.
 */
public class GoogleFitConstants extends CommonConstants {

    //Goals Preference
    public static final String GOALS_PREF = "GOALS_PREF";
    public static final String KEY_GOOGLE_LOGIN = "KEY_GOOGLE_LOGIN";
    public static final String KEY_GOOGLE_UPDATE_TIME = "GOOGLE_UPDATE_TIME";
    public static final String KEY_GOOGLE_FIT_LOGIN_ON_PHONE = "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE";
    /**
     * Stored as the enum's string form, so the preference holds a name that getGoogleUpdateTime
     * later resolves back to the enum. The distance unit default follows the same pattern with
     * MILES.
     */
    public static final String DEFAULT_VALUE_GOOGLE_UPDATE_TIME = GoogleFitUpdateTime.MIN_30.toString();
    /**
     * Goal defaults are plain ints that are registered boxed as Integer, which is why readers
     * unbox them with intValue. Steps default to 6000, calories to 2000, distance to 10, and the
     * walking, running and biking goals to 30 each.
     */
    public static final int DEFAULT_VALUE_GOALS_STEPS = 6000;
    public static final int DEFAULT_VALUE_GOALS_WALKING = 30;
    public static final int DEFAULT_VALUE_GOALS_RUNNING = 30;
    public static final int DEFAULT_VALUE_GOALS_BIKING = 30;
    public static final int DEFAULT_VALUE_GOALS_DISTANCE = 10;
    public static final int DEFAULT_VALUE_GOALS_CALORIES = 2000;
    public static final String DEFAULT_VALUE_DISTANCE_UNIT = DistanceUnit.MILES.toString();
    public static final String KEY_GOALS_STEPS = "KEY_GOALS_STEPS";
    public static final String KEY_GOALS_WALKING = "KEY_GOALS_WALKING";
    public static final String KEY_GOALS_RUNNING = "KEY_GOALS_RUNNING";
    public static final String KEY_GOALS_BIKING = "KEY_GOALS_BIKING";
    public static final String KEY_GOALS_DISTANCE = "KEY_GOALS_DISTANCE";
    public static final String KEY_GOALS_CALORIES = "KEY_GOALS_CALORIES";
    public static final String KEY_DISTANCE_UNIT = "DISTANCE_UNIT";
    public static final String KEY_GOOGLE_FIT_DATA = "GOOGLE_FIT_DATA";
    // Google fit data
    public static final String GOOGLE_FIT_UPDATE_PATH = PATH + "_update_google_fit_on_phone";
    public static final String OPEN_GOOGLE_FIT_AUTHENTICATION_PATH = PATH + "_open_google_fit_on_phone";
    public static final String ACCOUNT_EMAIL = "ACCOUNT_EMAIL";
    private static GoogleFitConstants instance;

    protected GoogleFitConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_GOOGLE_UPDATE_TIME, DEFAULT_VALUE_GOOGLE_UPDATE_TIME);
        putKeyValue(KEY_DISTANCE_UNIT, DEFAULT_VALUE_DISTANCE_UNIT);
        // Registered as a boxed Boolean false, matching the booleanValue unboxing in
        // setConfigValue.
        putKeyValue(KEY_GOOGLE_FIT_LOGIN_ON_PHONE, false);
        putKeyValue(KEY_GOALS_STEPS, DEFAULT_VALUE_GOALS_STEPS);
        putKeyValue(KEY_GOALS_WALKING, DEFAULT_VALUE_GOALS_WALKING);
        putKeyValue(KEY_GOALS_RUNNING, DEFAULT_VALUE_GOALS_RUNNING);
        putKeyValue(KEY_GOALS_BIKING, DEFAULT_VALUE_GOALS_BIKING);
        putKeyValue(KEY_GOALS_DISTANCE, DEFAULT_VALUE_GOALS_DISTANCE);
        putKeyValue(KEY_GOALS_CALORIES, DEFAULT_VALUE_GOALS_CALORIES);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData configData = ConfigData.get();
        // Each case passes a default of the matching type: a String for the update time and the
        // unit, an int for the goals, and a boolean for the login flag. Any other key matches no
        // case and changes nothing.
        switch (key) {
            case KEY_GOOGLE_UPDATE_TIME:
                configData.googleFitUpdateTime = PreferencesUtil.getPrefs(context, key, GoogleFitConstants.getInstance().<String>getDefaultValue(key));
                break;
            case KEY_DISTANCE_UNIT:
                configData.distanceUnit = PreferencesUtil.getPrefs(context, key, GoogleFitConstants.getInstance().<String>getDefaultValue(key));
                break;
            case KEY_GOALS_STEPS:
                configData.goalSteps = PreferencesUtil.getPrefs(context, key, GoogleFitConstants.getInstance().<Integer>getDefaultValue(key).intValue());
                break;
            case KEY_GOALS_WALKING:
                configData.goalWalking = PreferencesUtil.getPrefs(context, key, GoogleFitConstants.getInstance().<Integer>getDefaultValue(key).intValue());
                break;
            case KEY_GOALS_RUNNING:
                configData.goalRunning = PreferencesUtil.getPrefs(context, key, GoogleFitConstants.getInstance().<Integer>getDefaultValue(key).intValue());
                break;
            case KEY_GOALS_BIKING:
                configData.goalBiking = PreferencesUtil.getPrefs(context, key, GoogleFitConstants.getInstance().<Integer>getDefaultValue(key).intValue());
                break;
            case KEY_GOALS_DISTANCE:
                configData.goalDistance = PreferencesUtil.getPrefs(context, key, GoogleFitConstants.getInstance().<Integer>getDefaultValue(key).intValue());
                break;
            case KEY_GOALS_CALORIES:
                configData.goalCalories = PreferencesUtil.getPrefs(context, key, GoogleFitConstants.getInstance().<Integer>getDefaultValue(key).intValue());
                break;
            case KEY_GOOGLE_FIT_LOGIN_ON_PHONE:
                configData.loggedFromPhone = PreferencesUtil.getPrefs(context, key, GoogleFitConstants.getInstance().<Boolean>getDefaultValue(key).booleanValue());
                break;
        }
    }

    public static GoogleFitConstants getInstance() {
        if (instance == null) {
            instance = new GoogleFitConstants(new ArrayMap<String, Object>());
        }
        return instance;
    }

    /**
     * Falls back to MIN_30's name when nothing is stored, then resolves the name with
     * GoogleFitUpdateTime.getTimeByName.
     */
    public static GoogleFitUpdateTime getGoogleUpdateTime(Context context) {
        String time = PreferencesUtil.getPrefs(context, KEY_GOOGLE_UPDATE_TIME, getInstance().<String>getDefaultValue(KEY_GOOGLE_UPDATE_TIME));
        return GoogleFitUpdateTime.getTimeByName(time);
    }

    /**
     * Falls back to MILES' name when nothing is stored, then resolves it with
     * DistanceUnit.getUnitByName.
     */
    public static DistanceUnit getDistanceUnit(Context context) {
        String unitName = PreferencesUtil.getPrefs(context, KEY_DISTANCE_UNIT, getInstance().<String>getDefaultValue(KEY_DISTANCE_UNIT));
        return DistanceUnit.getUnitByName(unitName);
    }

    /**
     * The goal key must be one of the six registered goals; any other key gets a null default, and
     * the intValue call on it throws NullPointerException. For example, KEY_GOALS_STEPS with
     * nothing stored returns 6000.
     */
    public static int getGoals(Context context, String goal) {
        return PreferencesUtil.getPrefs(context, goal, getInstance().<Integer>getDefaultValue(goal).intValue());
    }
}
