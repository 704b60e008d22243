/*
 * Sends settings, Fit and weather data as a DataMap or JSON, through Sender or
 * WearConnectionHelper on the given paths. It then idles the main looper with no time passing so
 * that delivery and handling run. Results are read back from default preferences, ConfigData,
 * JobTrigger and events on the default EventBus. setUp clears the record of sent Wearable messages
 * and tears down JobTrigger. The last test drives the two open-on-phone screens and checks their
 * sent paths, in order, along with the confirmation each one starts.
 */
package watch.richface.androidwear.cluster.service;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.activity.GoogleFitOpenOnPhoneActivity;
import watch.richface.androidwear.cluster.activity.MoreSettingsOnPhoneActivity;
import watch.richface.androidwear.cluster.event.OnSettingsChangeEvent;
import watch.richface.androidwear.cluster.job.JobTrigger;
import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.CaloriesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.DistanceData;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.fit.StepsData;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.model.CurrentWeatherData;

/** Watch and phone traffic: sent through Sender, received by WearConnectionService, applied to ConfigData. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    public static class KeysSeen {
        final List<String> keys = new ArrayList<>();

        @Subscribe
        public void on(OnSettingsChangeEvent event) {
            keys.addAll(event.getKeys());
        }
    }

    @Before
    public void setUp() {
        Wearable.clearSent();
        JobTrigger.get().onDestroy();
    }

    @Test
    public void settingsDataItemIsStoredWithItsTypesAppliedAndAnnounced() {
        // The field starts false, so finding it true afterwards shows that the received map was
        // applied to ConfigData.
        ConfigData.get().fullAmbient = false;
        KeysSeen seen = new KeysSeen();
        // Registration covers only this send and its idle, so only the keys from this delivery are
        // collected.
        EventBus.getDefault().register(seen);
        DataMap map = new DataMap();
        map.putBoolean("FULL_AMBIENT", true);
        map.putInt("KEY_GOALS_STEPS", 12000);
        map.putLong("LAST_WEATHER_UPDATE_TIME", 42L);
        map.putBoolean("ENABLE_NOTIFICATION", false);
        Sender.sendDataMap(app, map);
        // idle(0) runs the messages already due without moving the clock.
        idle(0);
        EventBus.getDefault().unregister(seen);

        assertTrue(prefs.getBoolean("FULL_AMBIENT", false));
        assertEquals(42L, prefs.getLong("LAST_WEATHER_UPDATE_TIME", 0));
        assertFalse(prefs.getBoolean("ENABLE_NOTIFICATION", true));
        assertTrue(ConfigData.get().fullAmbient);
        assertEquals(12000, ConfigData.get().goalSteps);
        // Both sides become sets, so order and repeats do not matter, but every key of the map
        // must have been announced and no other.
        assertEquals(new HashSet<>(map.keySet()), new HashSet<>(seen.keys));
    }

    @Test
    public void settingsMessageIsAppliedToConfigData() {
        DataMap map = new DataMap();
        map.putInt("KEY_GOALS_CALORIES", 2500);
        // The same kind of settings map arrives as a message on the settings path rather than as a
        // data item.
        WearConnectionHelper.getInstance(false).sendMessageAsync(app, map, "/Cluster_wear_settings_data");
        idle(0);
        assertEquals(2500, ConfigData.get().goalCalories);
    }

    @Test
    public void fitDataMessageFillsTodaysFitFieldsAndStampsJobTrigger() {
        // Only the later day, dated 2, feeds the current fields. Its walking, running and biking
        // time of 600000 + 300000 + 120000 gives the total of 1020000, and the first day's walking
        // is not counted.
        FitnessDataSummary summary = new FitnessDataSummary(asList(
                new DailyFitnessDataSummary(1L, asList(new ActivitiesData("walking", 1000)), new StepsData(10), null, null),
                new DailyFitnessDataSummary(2L, asList(new ActivitiesData("walking", 600000), new ActivitiesData("running", 300000),
                        new ActivitiesData("biking", 120000)), new StepsData(4321), new CaloriesData(250f), new DistanceData(3200f))),
                new TotalDataSummary(2000000L, 9000f, 700f, 20000), null);
        DataMap map = new DataMap();
        map.putString(GoogleFitConstants.KEY_GOOGLE_FIT_DATA, new Gson().toJson(summary));
        // JobTrigger is initialised before the send, so receiving the data can record the Fit
        // request as done and shouldTriggerGoogleFitRequest() then returns false.
        JobTrigger.get().init();
        Sender.sendGoogleFitDataToWear(app, map);
        idle(0);

        ConfigData data = ConfigData.get();
        assertEquals(4321, data.currentSteps);
        assertEquals(3200f, data.currentDistance, 0);
        assertEquals(250f, data.currentCalories, 0);
        assertEquals(asList(600000L, 300000L, 120000L, 1020000L), asList(data.currentWalkingDuration,
                data.currentRunningDuration, data.currentBikingDuration, data.currentDuration));
        // The week total's fourth constructor value, 20000, is its step count.
        assertEquals(20000, data.fitnessDataSummary.getWeekDataSummary().getSteps());
        assertFalse(JobTrigger.get().shouldTriggerGoogleFitRequest());
    }

    @Test
    public void weatherDataMessageFillsCurrentWeatherAndStampsJobTrigger() {
        CurrentWeatherData weather = new CurrentWeatherData();
        weather.temp = 21.5f;
        weather.symbol = 3;
        weather.city = "Lyon";
        // As with Fit data, initialising JobTrigger first lets the received weather mark the
        // weather request as not due.
        JobTrigger.get().init();
        Sender.sendWeatherDataToWear(app, new Gson().toJson(weather));
        idle(0);
        assertEquals("Lyon", ConfigData.get().currentWeatherData.city);
        assertEquals(21.5f, ConfigData.get().currentWeatherData.temp, 0);
        assertFalse(JobTrigger.get().shouldTriggerWeatherRequest());

        // A weather message without WEATHER_DATA keeps the last weather.
        WearConnectionHelper.getInstance(false).sendMessageAsync(app, new DataMap(), "/Cluster_wear_weather_data");
        idle(0);
        assertEquals("Lyon", ConfigData.get().currentWeatherData.city);
    }

    @Test
    public void openOnPhoneScreensSendTheirMessageAndShowTheConfirmation() {
        Activity fit = Robolectric.buildActivity(GoogleFitOpenOnPhoneActivity.class).setup().get();
        // The click sends the Fit message and starts the confirmation.
        fit.findViewById(R.id.txt_google_fit_open_on_phone).performClick();
        assertOpenedOnPhone(fit);
        // Idling between the two screens lets the first message be recorded before the second
        // screen sends.
        idle(0);
        Activity more = Robolectric.buildActivity(MoreSettingsOnPhoneActivity.class).setup().get();
        more.findViewById(R.id.linear_layout_button_container).performClick();
        assertOpenedOnPhone(more);
        // Both paths must appear in the order the screens were clicked, and nothing else may have
        // been sent.
        assertEquals(asList("/Cluster_wear_open_google_fit_on_phone", "/Cluster_wear_open_settings_on_phone"), sentPaths());
    }

    private void assertOpenedOnPhone(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The captured intent is turned into a real ConfirmationActivity so its message can be
        // read from the first child of the content view.
        Activity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, next).setup().get();
        ViewGroup content = confirmation.findViewById(android.R.id.content);
        assertEquals("Open on phone", ((TextView) content.getChildAt(0)).getText().toString());
    }

    private List<String> sentPaths() {
        // Collects the path of every recorded Wearable send, in send order.
        List<String> paths = new ArrayList<>();
        for (Wearable.Sent sent : Wearable.getSent()) {
            paths.add(sent.path);
        }
        return paths;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
