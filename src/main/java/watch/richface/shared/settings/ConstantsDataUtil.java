package watch.richface.shared.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import watch.richface.androidwear.cluster.event.OnSettingsChangeEvent;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.preference.TypeUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.model.CurrentWeatherData;

/**
 * Applies data that arrives over the data layer: settings (DataMap keys are the preference keys)
 * go to the default preferences and, through the settings group owning each key, to ConfigData.
 */
public class ConstantsDataUtil {

    public static final String KEY_WEATHER_DATA = "WEATHER_DATA";

    /**
     * Kept by a reset: a purchase and the phone's Fit sign-in are not settings.
     */
    private static final List<String> KEPT_ON_RESET = Arrays.asList(CommonConstants.KEY_BUY_PREMIUM,
            GoogleFitConstants.KEY_GOOGLE_FIT_LOGIN_ON_PHONE);

    private static CommonConstants[] groups() {
        return new CommonConstants[]{WatchConstants.getInstance(), ColorConstants.getInstance(),
                ComplicationConstants.getInstance(), WeatherConstants.getInstance(), GoogleFitConstants.getInstance()};
    }

    /**
     * Stores each value with its own type; RichfaceApplication's preference listener copies the
     * keys a settings group owns into ConfigData.
     */
    public static void setConstantsValueFromDataMap(Context context, DataMap dataMap) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key : dataMap.keySet()) {
            Object value = dataMap.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                editor.putString(key, (String) value);
            }
        }
        editor.apply();
    }

    /**
     * As setConstantsValueFromDataMap, then tells the phone screen which keys changed.
     */
    public static void saveAllDataToPreference(Context context, DataMap dataMap) {
        setConstantsValueFromDataMap(context, dataMap);
        EventBus.getDefault().post(new OnSettingsChangeEvent(new ArrayList<>(dataMap.keySet())));
    }

    /**
     * The Fit message carries GoogleFitConstants.KEY_GOOGLE_FIT_DATA: a FitnessDataSummary as Gson
     * JSON, its days oldest first, the last day being today. Today's steps, distance (metres),
     * calories and "walking"/"running"/"biking" times (ms) fill ConfigData's current* fields;
     * currentDuration is the sum of today's activities.
     */
    public static void setFitData(DataMap dataMap) {
        FitnessDataSummary summary = new Gson().fromJson(dataMap.getString(GoogleFitConstants.KEY_GOOGLE_FIT_DATA), FitnessDataSummary.class);
        if (summary == null) {
            return;
        }
        ConfigData configData = ConfigData.get();
        configData.fitnessDataSummary = summary;
        List<DailyFitnessDataSummary> days = summary.getDataSummaries();
        DailyFitnessDataSummary today = days.isEmpty() ? null : days.get(days.size() - 1);
        configData.currentSteps = today != null && today.getSteps() != null ? today.getSteps().getStepsCount() : 0;
        configData.currentDistance = today != null && today.getDistance() != null ? today.getDistance().getDistance() : 0;
        configData.currentCalories = today != null && today.getCalories() != null ? today.getCalories().getCalories() : 0;
        configData.currentWalkingDuration = 0;
        configData.currentRunningDuration = 0;
        configData.currentBikingDuration = 0;
        configData.currentDuration = 0;
        if (today != null) {
            for (ActivitiesData activity : today.getActivities()) {
                long time = (long) activity.getValue();
                configData.currentDuration += time;
                if ("walking".equals(activity.getType())) {
                    configData.currentWalkingDuration += time;
                } else if ("running".equals(activity.getType())) {
                    configData.currentRunningDuration += time;
                } else if ("biking".equals(activity.getType())) {
                    configData.currentBikingDuration += time;
                }
            }
        }
    }

    /**
     * The weather message carries WEATHER_DATA: a CurrentWeatherData as Gson JSON.
     */
    public static void setWeatherData(DataMap dataMap) {
        CurrentWeatherData weatherData = new Gson().fromJson(dataMap.getString(KEY_WEATHER_DATA), CurrentWeatherData.class);
        if (weatherData != null) {
            ConfigData.get().currentWeatherData = weatherData;
        }
    }

    /**
     * Stores every setting's default again, keeping a purchase and the Fit sign-in.
     */
    public static void restoreDataOnPhone(Context context) {
        DataMap defaults = new DataMap();
        for (CommonConstants group : groups()) {
            for (Map.Entry<String, Object> entry : group.getDefaultValueMap().entrySet()) {
                if (!KEPT_ON_RESET.contains(entry.getKey())) {
                    TypeUtil.saveObject(defaults, entry.getKey(), entry.getValue());
                }
            }
        }
        setConstantsValueFromDataMap(context, defaults);
    }

    /**
     * Sends every stored setting to the watch as one data item (not the purchase or sign-in).
     */
    public static void sendAllPreferencesDataToWatch(Context context) {
        DataMap dataMap = new DataMap();
        Map<String, ?> stored = PreferenceManager.getDefaultSharedPreferences(context).getAll();
        for (CommonConstants group : groups()) {
            for (String key : group.getDefaultValueMap().keySet()) {
                if (stored.containsKey(key) && !KEPT_ON_RESET.contains(key)) {
                    TypeUtil.saveObject(dataMap, key, stored.get(key));
                }
            }
        }
        Sender.sendDataMap(context, dataMap);
    }
}
