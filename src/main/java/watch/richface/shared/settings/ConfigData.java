/*
 * get() lazily creates the single instance, whose public fields are then read and written directly
 * by the settings groups' setConfigValue methods and by ConstantsDataUtil.setFitData and
 * setWeatherData. Only get itself is synchronised; field access has no locking. The fields cover
 * display options, colours, the four complication slots, Fit goals and today's Fit figures,
 * weather, and runtime state such as battery levels and counters. Complication data is kept per id
 * in a SparseArray.
 */
package watch.richface.shared.settings;

import android.support.wearable.complications.ComplicationData;
import android.util.SparseArray;

import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.ScreenTime;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.weather.model.CurrentWeatherData;

/**
 * The watch face's current settings and data, one shared instance. Setting fields start at the
 * defaults registered in the constants classes and are refreshed from the stored preferences.
 */
public class ConfigData {

    private static ConfigData instance;

    public boolean fullAmbient = WatchConstants.DEFAULT_VALUE_FULL_AMBIENT;
    public boolean colorOnTap = WatchConstants.DEFAULT_VALUE_COLOR_ON_TAP;
    public boolean use24hFormat = WatchConstants.DEFAULT_VALUE_24_DIGITAL_CLOCK;
    public boolean smoothSeconds = WatchConstants.DEFAULT_VALUE_SECONDS_SMOOTH;
    public boolean leadingZero = WatchConstants.DEFAULT_LEADING_ZERO;
    public boolean useAnimation = WatchConstants.DEFAULT_VALUE_USE_ANIMATION;
    public boolean showTapIndicator = WatchConstants.DEFAULT_VALUE_SHOW_TAP_INDICATOR;
    public boolean translucentCard = WatchConstants.DEFAULT_VALUE_TRANSLUCENT_CARD;
    public boolean smallCard = WatchConstants.DEFAULT_VALUE_SMALL_CARDS;
    public boolean hourVibrate = WatchConstants.DEFAULT_VALUE_VIBRATE_HOUR;
    public boolean showHands = WatchConstants.DEFAULT_SHOW_HANDS;
    /**
     * A duration number taken from ScreenTime.DEFAULT, not the enum itself.
     */
    public long screenTime = ScreenTime.DEFAULT.getTime();
    /**
     * Holds the BgHoverTypes constant's name, not the constant.
     */
    public String bgHoverEnumName = BgHoverTypes.BG_ARAB_NUMBER.toString();
    /**
     * Starts at 0 until a phone battery level is stored here.
     */
    public int phoneBatteryLevel;
    /**
     * Read through isPremium; false until set.
     */
    public boolean usePremium;

    /**
     * Holds a PresetColor ordinal, not a colour value, as backgroundAmbientColor does too.
     */
    public int backgroundColor = PresetColor.PRESET_COLOR_1.ordinal();
    public int backgroundAmbientColor = PresetColor.PRESET_COLOR_1.ordinal();
    /**
     * Unlike the two fields above, this is a colour value from getBgColor.
     */
    public int borderColor = PresetColor.PRESET_COLOR_1.getBgColor();
    public int colorPreset;

    public String topComplication = ComplicationConstants.KEY_DEFAULT_VALUE_TOP_COMPLICATION;
    public String rightComplication = ComplicationConstants.KEY_DEFAULT_VALUE_RIGHT_COMPLICATION;
    public String bottomComplication = ComplicationConstants.KEY_DEFAULT_VALUE_BOTTOM_COMPLICATION;
    public String leftComplication = ComplicationConstants.KEY_DEFAULT_VALUE_LEFT_COMPLICATION;

    public String googleFitUpdateTime = GoogleFitConstants.DEFAULT_VALUE_GOOGLE_UPDATE_TIME;
    public String distanceUnit = GoogleFitConstants.DEFAULT_VALUE_DISTANCE_UNIT;
    public int goalSteps = GoogleFitConstants.DEFAULT_VALUE_GOALS_STEPS;
    public int goalWalking = GoogleFitConstants.DEFAULT_VALUE_GOALS_WALKING;
    public int goalRunning = GoogleFitConstants.DEFAULT_VALUE_GOALS_RUNNING;
    public int goalBiking = GoogleFitConstants.DEFAULT_VALUE_GOALS_BIKING;
    public int goalDistance = GoogleFitConstants.DEFAULT_VALUE_GOALS_DISTANCE;
    public int goalCalories = GoogleFitConstants.DEFAULT_VALUE_GOALS_CALORIES;
    public boolean loggedFromPhone;

    public String weatherUnit = WeatherConstants.DEFAULT_VALUE_WEATHER_UNIT;
    public String weatherUpdateTime = WeatherConstants.DEFAULT_VALUE_WEATHER_UPDATE_TIME;
    /**
     * Starts as an empty object; setWeatherData replaces it only with a parsed value that is not
     * null.
     */
    public CurrentWeatherData currentWeatherData = new CurrentWeatherData();

    public WatchOption viewOption = WatchOption.CLOCK;
    public WatchOption subViewTopOption = WatchOption.CLOCK;
    public boolean locked;
    public boolean showPhoneBattery;
    public boolean isStopWatchRunning;
    public int watchBatteryLevel;
    public int currentCoffee;
    public int currentWater;
    /**
     * Defaults to the steps goal's preference key, naming which goal is chosen.
     */
    public String goalOption = GoogleFitConstants.KEY_GOALS_STEPS;

    /**
     * Today's figures, all rewritten by setFitData on each Fit message; a type missing from today
     * becomes 0.
     */
    public int currentSteps;
    public float currentDistance;
    public float currentCalories;
    public long currentWalkingDuration;
    public long currentRunningDuration;
    public long currentBikingDuration;
    /**
     * Sum of all of today's activities, so it can exceed walking, running and biking added
     * together.
     */
    public long currentDuration;
    /**
     * Null until the first Fit message is applied.
     */
    public FitnessDataSummary fitnessDataSummary;

    /**
     * Keyed by complication id; SparseArray.get returns null for an id never set.
     */
    private final SparseArray<ComplicationData> complicationData = new SparseArray<>();

    /**
     * Synchronised so that concurrent first calls create only one instance.
     */
    public static synchronized ConfigData get() {
        if (instance == null) {
            instance = new ConfigData();
        }
        return instance;
    }

    public boolean isPremium() {
        return usePremium;
    }

    /**
     * Data of the complication with the given id (a ComplicationPosition ordinal), or null.
     */
    public ComplicationData getComplicationData(int complicationId) {
        return complicationData.get(complicationId);
    }

    public void setComplicationData(int complicationId, ComplicationData data) {
        // Replaces any earlier data stored for the same id.
        complicationData.put(complicationId, data);
    }
}
