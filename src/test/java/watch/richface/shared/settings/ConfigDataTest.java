/*
 * Checks that ConfigData mirrors the default shared preferences. Values stored before a simulated
 * process start are loaded by the application's onCreate. Values saved later through
 * PreferencesUtil reach it without a restart, and keys never written hold the defaults registered
 * in the constants classes. Unknown or null enum names fall back to fixed values, and premium
 * follows only the stored purchase flag. restartApplication clears the singleton and reruns
 * onCreate, while stored preferences carry over.
 */
package watch.richface.shared.settings;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.ScreenTime;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The application copies the stored settings of every group into ConfigData at start and on
 * every change.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigDataTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The default preferences, the same store that PreferencesUtil and onCreate use in these
        // tests.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Every test starts from a ConfigData freshly loaded by onCreate.
        restartApplication();
    }

    /**
     * A new process: a fresh ConfigData, then the application's start.
     */
    private void restartApplication() throws Exception {
        // Clears the private static instance, so the next get() builds a new ConfigData.
        Field instance = ConfigData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Reruns onCreate on the same application object.
        app.onCreate();
    }

    @Test
    public void storedSettingOfEachGroupIsInConfigDataAfterStart() throws Exception {
        // One key per settings group: watch, colour, complication, Fit goals and weather.
        prefs.edit().putBoolean("FULL_AMBIENT", true).putInt("BG_INTERACTIVE_COLOR", 3).putString("0", "DATE")
                .putInt("KEY_GOALS_STEPS", 9000).putString("WEATHER_UNIT", "FAHRENHEIT").commit();

        // The values must arrive through loading at start.
        restartApplication();

        ConfigData config = ConfigData.get();
        assertTrue(config.fullAmbient);
        assertEquals(3, config.backgroundColor);
        assertEquals("DATE", config.topComplication);
        assertEquals(9000, config.goalSteps);
        assertEquals("FAHRENHEIT", config.weatherUnit);
    }

    @Test
    public void changedSettingOfEachGroupReachesConfigData() {
        // Saved without a restart, so only handling of the change can bring these into ConfigData.
        PreferencesUtil.savePrefs(app, "24_DIGITAL_CLOCK", true);
        PreferencesUtil.savePrefs(app, "BG_AMBIENT_COLOR", 5);
        PreferencesUtil.savePrefs(app, "3", "STOPWATCH");
        PreferencesUtil.savePrefs(app, "DISTANCE_UNIT", DistanceUnit.KM.toString());
        PreferencesUtil.savePrefs(app, "WEATHER_UPDATE_TIME", WeatherUpdateTime.HOUR_3.toString());

        ConfigData config = ConfigData.get();
        assertTrue(config.use24hFormat);
        assertEquals(5, config.backgroundAmbientColor);
        assertEquals("STOPWATCH", config.leftComplication);
        assertEquals("KM", config.distanceUnit);
        assertEquals("HOUR_3", config.weatherUpdateTime);
    }

    @Test
    public void startValuesAreTheRegisteredDefaults() {
        ConfigData config = ConfigData.get();
        assertEquals(WatchConstants.getInstance().getDefaultValue("COLOR_ON_TAP"), config.colorOnTap);
        assertEquals(ScreenTime.DEFAULT.getTime(), config.screenTime);
        assertEquals(ColorConstants.getInstance().<Integer>getDefaultValue("BG_INTERACTIVE_COLOR").intValue(), config.backgroundColor);
        assertEquals(ComplicationConstants.getInstance().getDefaultValue("0"), config.topComplication);
        assertEquals(GoogleFitConstants.getInstance().getDefaultValue("GOOGLE_UPDATE_TIME"), config.googleFitUpdateTime);
        assertEquals(GoogleFitConstants.getInstance().getDefaultValue("DISTANCE_UNIT"), config.distanceUnit);
        assertEquals(WeatherConstants.getInstance().getDefaultValue("WEATHER_UNIT"), config.weatherUnit);
        assertEquals(WeatherConstants.getInstance().getDefaultValue("WEATHER_UPDATE_TIME"), config.weatherUpdateTime);
        // The view and goal options must start as the clock and the step goal.
        assertEquals(WatchOption.CLOCK, config.viewOption);
        assertEquals("KEY_GOALS_STEPS", config.goalOption);
        // The forecast list exists before any fetch, so the face can iterate it.
        assertNotNull(config.currentWeatherData.dayForecasts);
    }

    @Test
    public void removedOrForeignKeysLeaveConfigDataConsistent() {
        // Saving then removing must bring goalWalking back to its default, not keep 45.
        PreferencesUtil.savePrefs(app, "KEY_GOALS_WALKING", 45);
        prefs.edit().remove("KEY_GOALS_WALKING").commit();
        // Keys that no settings group owns are ignored; a text colour leaves the background preset.
        PreferencesUtil.savePrefs(app, "ENABLE_NOTIFICATION", false);
        // A long value under a key that no group owns must not break loading.
        PreferencesUtil.savePrefs(app, "LAST_WEATHER_UPDATE_TIME", 5L);
        PreferencesUtil.savePrefs(app, "BG_INTERACTIVE_COLOR", 3);
        // Saving the text colour must leave the background colour set just before at 3.
        PreferencesUtil.savePrefs(app, "TEXT_INTERACTIVE_COLOR", 0xFF00FF00);

        assertEquals(GoogleFitConstants.DEFAULT_VALUE_GOALS_WALKING, ConfigData.get().goalWalking);
        assertEquals(3, ConfigData.get().backgroundColor);
    }

    @Test
    public void unknownOrNullEnumNameGivesFallback() throws Exception {
        // Names that match no constant are stored before the restart.
        prefs.edit().putString("SCREEN_TIME", "NO_SUCH_TIME").putString("WEATHER_UNIT", "KELVIN")
                .putString("DISTANCE_UNIT", "LEAGUES").commit();
        restartApplication();

        // Each unknown name gives its fallback, both through ConfigData and through the getters
        // that read preferences directly.
        assertEquals(ScreenTime.DEFAULT.getTime(), ConfigData.get().screenTime);
        assertEquals(WeatherUnit.CELSIUS, WeatherUnit.getUnitByName(ConfigData.get().weatherUnit));
        // The stored "LEAGUES" must read back as MILES.
        assertEquals(DistanceUnit.MILES, GoogleFitConstants.getDistanceUnit(app));
        assertEquals(WeatherUnit.CELSIUS, WeatherConstants.getInstance().getUnit(app));

        // Each enum's lookup by name returns its listed fallback when given null.
        assertEquals(ScreenTime.DEFAULT, ScreenTime.getScreenTimeByName(null));
        assertEquals(BgHoverTypes.BG_ARAB_NUMBER, BgHoverTypes.getNumbersByName(null));
        assertEquals(DistanceUnit.MILES, DistanceUnit.getUnitByName(null));
        assertEquals(GoogleFitUpdateTime.MIN_30, GoogleFitUpdateTime.getTimeByName(null));
        assertEquals(WeatherUpdateTime.HOUR_1, WeatherUpdateTime.getTimeByName(null));
        assertEquals(WeatherLocation.AUTOMATIC, WeatherLocation.getLocationByName(null));
        assertEquals(WeatherProviders.OPEN_WEATHER_MAP, WeatherProviders.getProviderByName(null));
        assertEquals(WeatherUnit.CELSIUS, WeatherUnit.getUnitByName(null));
    }

    @Test
    public void premiumIsOnOnlyWhenAPurchaseWasStored() throws Exception {
        assertFalse(ConfigData.get().isPremium());
        // Other settings, even FULL_AMBIENT, must not turn premium on.
        PreferencesUtil.savePrefs(app, "FULL_AMBIENT", true);
        PreferencesUtil.savePrefs(app, "BUY_PREMIUM", false);
        assertFalse(ConfigData.get().isPremium());

        PreferencesUtil.savePrefs(app, "BUY_PREMIUM", true);
        assertTrue(ConfigData.get().isPremium());
        // The stored purchase must still count after a new start.
        restartApplication();
        assertTrue(ConfigData.get().isPremium());
    }
}
