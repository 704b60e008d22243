package watch.richface.androidwear.cluster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;
import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.service.UpdatePhoneWeatherService;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.settings.ConfigData;

/**
 * The phone settings screen as a user works it: MainActivity with MainFragment, checked through
 * what reached the data-layer stand-in's record and the watch side's ConfigData.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Wearable.clearSent();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Wearable.clearSent();
        return controller.get();
    }

    private MainActivity startPaid() {
        prefs().edit().putBoolean("BUY_PREMIUM", true).commit();
        return start();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) controller.get().findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The last value sent to the watch on the settings path under this key, or null. */
    private static Object sent(String key) {
        Object value = null;
        for (Wearable.Sent sent : Wearable.getSent()) {
            if ("/Cluster_wear_settings_data".equals(sent.path) && sent.payload.containsKey(key)) {
                value = sent.payload.get(key);
            }
        }
        return value;
    }

    private void select(int spinnerId, int position) {
        Spinner spinner = view(spinnerId);
        spinner.setSelection(position);
        idle();
    }

    @Test
    public void screenFillsFromStoredPreferencesAndSendsNothingBack() {
        prefs().edit().putBoolean("FULL_AMBIENT", true).putString("SCREEN_TIME", "MINUTE_1")
                .putString("0", "FIT_CALORIES").putInt("KEY_GOALS_STEPS", 9000)
                .putInt("TEXT_INTERACTIVE_COLOR", 0xFF112233).putBoolean("ENABLE_NOTIFICATION", false).commit();
        start();

        assertTrue(((Switch) view(R.id.fullAmbient)).isChecked());
        assertFalse(((Switch) view(R.id.enableNotification)).isChecked());
        assertEquals(2, ((Spinner) view(R.id.screenTimeSpinner)).getSelectedItemPosition());
        assertEquals(6, ((Spinner) view(R.id.complicationTopSpinner)).getSelectedItemPosition());
        assertEquals("9000", ((EditText) view(R.id.goalSteps)).getText().toString());
        assertEquals("1 minute", ((TextView) ((Spinner) view(R.id.screenTimeSpinner)).getSelectedView()).getText().toString());
        assertNull(sent("SCREEN_TIME"));
        assertNull(sent("0"));
        assertNull(sent("KEY_GOALS_STEPS"));
    }

    @Test
    public void switchesSpinnersAndGoalsReachTheWatch() {
        startPaid();
        ((Switch) view(R.id.fullAmbient)).performClick();
        ((Switch) view(R.id.useAnimation)).performClick();
        select(R.id.screenTimeSpinner, 1);
        select(R.id.googleFitDistanceUnitSpinner, 0);
        ((EditText) view(R.id.goalSteps)).setText("7000");
        idle();

        ConfigData config = ConfigData.get();
        assertEquals(Boolean.TRUE, sent("FULL_AMBIENT"));
        assertTrue(config.fullAmbient);
        assertFalse(config.useAnimation);
        assertEquals("SECONDS_30", sent("SCREEN_TIME"));
        assertEquals(30, config.screenTime);
        assertEquals(7000, config.goalSteps);
        assertEquals(config.distanceUnit, sent("DISTANCE_UNIT"));
    }

    @Test
    public void goalThatIsNotAllDigitsSendsNothing() {
        startPaid();
        ((EditText) view(R.id.goalCalories)).setText("12a");
        ((EditText) view(R.id.goalWalking)).setText("");
        idle();
        assertNull(sent("KEY_GOALS_CALORIES"));
        assertNull(sent("KEY_GOALS_WALKING"));
    }

    @Test
    public void fourComplicationSpinnersSetTheirSlots() {
        startPaid();
        select(R.id.complicationTopSpinner, 1);
        select(R.id.complicationRightSpinner, 7);
        select(R.id.complicationBottomSpinner, 8);
        select(R.id.complicationLeftSpinner, 9);

        assertEquals("FIT_STEPS", sent("0"));
        assertEquals("FIT_STATS", sent("1"));
        assertEquals("WATER_COUNTER", sent("2"));
        assertEquals("COFFEE_COUNTER", sent("3"));
        assertEquals("FIT_STEPS", ConfigData.get().topComplication);
        assertEquals("COFFEE_COUNTER", ConfigData.get().leftComplication);
    }

    @Test
    public void unpaidPremiumButtonsLeaveControlsLocked() {
        start();
        ((View) view(R.id.btnPremium1)).performClick();
        idle();

        assertFalse(prefs().getBoolean("BUY_PREMIUM", false));
        assertFalse(((View) view(R.id.fullAmbient)).isEnabled());
        assertFalse(((View) view(R.id.complicationTopSpinner)).isEnabled());
        assertFalse(((View) view(R.id.textViewLocation)).isEnabled());
        assertEquals(View.VISIBLE, ((View) view(R.id.btnPremium4)).getVisibility());
        assertNull(sent("BUY_PREMIUM"));
    }

    @Test
    public void storedPurchaseUnlocksControlsAndTellsTheWatch() {
        startPaid();
        assertTrue(((View) view(R.id.goalSteps)).isEnabled());
        assertEquals(View.INVISIBLE, ((View) view(R.id.btnPremium1)).getVisibility());
        idle();
        assertTrue(ConfigData.get().isPremium());
    }

    @Test
    public void automaticLocationIsStoredAndShown() {
        prefs().edit().putString("WEATHER_LOCATION", "CUSTOM").putString("SELECTED_CITY", "Oslo").commit();
        startPaid();
        assertEquals("Oslo", ((TextView) view(R.id.textViewLocation)).getText().toString());
        ((View) view(R.id.textViewLocation)).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.getCustomView().findViewById(R.id.automaticRadioBtn)).setChecked(true);

        assertEquals("AUTOMATIC", prefs().getString("WEATHER_LOCATION", null));
        assertEquals("Automatic", ((TextView) view(R.id.textViewLocation)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void manualSearchAndPickOfACityUpdatesLabelAndWatch() throws InterruptedException {
        StandInServer.start();
        startPaid();
        ((View) view(R.id.textViewLocation)).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View custom = dialog.getCustomView();
        ((RadioButton) custom.findViewById(R.id.selectedLocationRadioBtn)).setChecked(true);
        ((EditText) custom.findViewById(R.id.location_query)).setText("Gen");
        final ListView list = (ListView) custom.findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        idle();

        assertEquals("Geneva", ((TextView) view(R.id.textViewLocation)).getText().toString());
        assertFalse(dialog.isShowing());
        DataMap place = null;
        for (Wearable.Sent sent : Wearable.getSent()) {
            if (sent.payload.containsKey("SELECTED_CITY")) {
                place = sent.payload;
            }
        }
        assertEquals("CUSTOM", place.getString("WEATHER_LOCATION"));
        assertEquals(46.2044f, place.getFloat("LATITUDE"), 0.001f);
        assertEquals(UpdatePhoneWeatherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void updateWeatherNowSendsWeatherToTheWatchAndShowsTheTime() throws InterruptedException {
        StandInServer.start();
        prefs().edit().putString("WEATHER_LOCATION", "CUSTOM").putString("SELECTED_CITY", "Oslo")
                .putFloat("LATITUDE", 59.91f).putFloat("LONGITUDE", 10.75f).remove("LAST_WEATHER_UPDATE_TIME").commit();
        start();
        ((View) view(R.id.btnWeatherUpdate)).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdatePhoneWeatherService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UpdatePhoneWeatherService.class, started).create().startCommand(0, 1);

        waitFor(() -> prefs().getLong("LAST_WEATHER_UPDATE_TIME", -1) > 0);
        idle();
        assertTrue(((TextView) view(R.id.lastUpdateWeatherTime)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d .*"));
        boolean weatherSent = false;
        for (Wearable.Sent sent : Wearable.getSent()) {
            weatherSent |= "/Cluster_wear_weather_data".equals(sent.path);
        }
        assertTrue(weatherSent);
        assertFalse(ConfigData.get().currentWeatherData.dayForecasts.isEmpty());
    }

    @Test
    public void fitSyncStartsTheFitServiceAndStatusOpensTheFitScreen() {
        startPaid();
        ((View) view(R.id.btnGoogleFitSync)).performClick();
        assertEquals(GoogleFitUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.fit_not_connected), ((TextView) view(R.id.textViewGoogleFit)).getText().toString());

        ((View) view(R.id.textViewGoogleFit)).performClick();
        Intent fit = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GoogleFitActivity.class.getName(), fit.getComponent().getClassName());
    }

    @Test
    public void remoteInstallRequestIsConfirmed() {
        start();
        ((View) view(R.id.btnRemoteInstall)).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sent a request to install app"));
    }

    @Test
    public void resetRestoresDefaultsButKeepsThePurchase() {
        prefs().edit().putBoolean("FULL_AMBIENT", true).putInt("KEY_GOALS_STEPS", 9000).commit();
        startPaid();
        ((View) view(R.id.btnResetDefaultOptions)).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertFalse(((Switch) view(R.id.fullAmbient)).isChecked());
        assertEquals("6000", ((EditText) view(R.id.goalSteps)).getText().toString());
        assertTrue(prefs().getBoolean("BUY_PREMIUM", false));
        assertEquals(Boolean.FALSE, sent("FULL_AMBIENT"));
        assertTrue(ConfigData.get().isPremium());
    }

    @Test
    public void watchFacesStripAndMoreTab() throws InterruptedException {
        StandInServer.start();
        start();
        final RecyclerView strip = view(R.id.recyclerView_marketing);
        waitFor(() -> strip.getAdapter().getItemCount() > 0);

        ((View) view(R.id.btnMoreWatches)).performClick();
        final RecyclerView tab = view(R.id.recyclerView_watchfaces);
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertEquals(View.GONE, ((View) view(R.id.main_fragment_container)).getVisibility());
        waitFor(() -> tab.getAdapter().getItemCount() == strip.getAdapter().getItemCount());

        controller.get().onBackPressed();
        assertEquals(View.VISIBLE, ((View) view(R.id.main_fragment_container)).getVisibility());
    }

    @Test
    public void pushBannerShowsAfterAPushAndHidesWhenClosed() {
        prefs().edit().putBoolean("SHOW_NEW_WATCHFACE", true).commit();
        start();
        CardView card = view(R.id.push_card_view);
        assertEquals(View.VISIBLE, card.getVisibility());
        ((View) view(R.id.image_close_push_card_view)).performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(prefs().getBoolean("SHOW_NEW_WATCHFACE", true));
    }

    @Test
    public void textColorPickerOpensOnStoredColorThenStoresAndSendsTheNewOne() {
        prefs().edit().putInt("TEXT_AMBIENT_COLOR", 0xFF336699).commit();
        start();
        ((View) view(R.id.textColorAmbient)).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("#336699", ((EditText) dialog.findViewById(R.id.hexColorEditText)).getText().toString());

        ((ColorPicker) dialog.findViewById(R.id.color_picker)).setColor(0xFFCC0000);
        dialog.findViewById(R.id.saveColorBtn).performClick();
        idle();
        assertEquals(0xFFCC0000, prefs().getInt("TEXT_AMBIENT_COLOR", 0));
        assertEquals(0xFFCC0000, sent("TEXT_AMBIENT_COLOR"));
        assertFalse(dialog.isShowing());
    }
}
