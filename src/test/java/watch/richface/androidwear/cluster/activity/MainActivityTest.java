/*
 * Drives the phone settings screen through Robolectric as a user would. Each test checks the
 * views, the default SharedPreferences, what Wearable recorded as sent, and ConfigData.get() for
 * the watch side's state. Tests seed preferences before start(). start() sets up MainActivity,
 * drains the main looper and then clears the sent record, so only sends caused by the test itself
 * are seen. idle() and waitFor() advance the main looper, and waitFor also sleeps so background
 * threads can finish. tearDown pauses, stops and destroys the activity when a test started one.
 */
package watch.richface.androidwear.cluster.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import watch.richface.androidwear.cluster.service.BatteryStatusService;
import watch.richface.androidwear.cluster.service.UpdatePhoneWeatherService;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.util.Sender;

/**
 * The phone settings screen as a user works it: MainActivity with MainFragment, checked through
 * what reached the data-layer stand-in's record and the watch side's ConfigData.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    /**
     * Set by start() or by a test that builds the activity itself. It stays null in tests that
     * never start MainActivity, which is why tearDown checks it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears sends from earlier tests so sent() and other scans of the record see only this
        // test's traffic.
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
        // setup() runs the activity through create, start, resume and visible. idle() then runs
        // what the screen posted while loading, and the sends made during that load are cleared.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Wearable.clearSent();
        return controller.get();
    }

    private MainActivity startPaid() {
        // commit() writes synchronously, so the flag is stored before the activity reads it.
        prefs().edit().putBoolean("BUY_PREMIUM", true).commit();
        return start();
    }

    private <T extends View> T view(int id) {
        return controller.get().findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about five seconds, and runs main-thread tasks
        // each round. The final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The last value sent to the watch on the settings path under this key, or null. */
    private static Object sent(String key) {
        Object value = null;
        // A later match overwrites an earlier one, so the most recent value wins. Sends on other
        // paths, such as weather data, are skipped.
        for (Wearable.Sent sent : Wearable.getSent()) {
            if ("/Cluster_wear_settings_data".equals(sent.path) && sent.payload.containsKey(key)) {
                value = sent.payload.get(key);
            }
        }
        return value;
    }

    /** Taps a view and lets the main thread run, so the tap debouncer is ready for the next one. */
    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private boolean serviceStarted(Class<?> service) {
        Intent intent;
        // Each call removes the intent from the queue. A second check for the same service
        // therefore sees only starts made since the first, and intents without a component are
        // passed over.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    private void select(int spinnerId, int position) {
        Spinner spinner = view(spinnerId);
        // idle() runs what the selection posted to the main looper before the caller checks sends
        // or ConfigData.
        spinner.setSelection(position);
        idle();
    }

    @Test
    public void screenFillsFromStoredPreferencesAndSendsNothingBack() {
        // Preference key "0" holds the top complication. The four-spinner test below maps "0" to
        // "3" onto top, right, bottom and left.
        prefs().edit().putBoolean("FULL_AMBIENT", true).putString("SCREEN_TIME", "MINUTE_1")
                .putString("0", "FIT_CALORIES").putInt("KEY_GOALS_STEPS", 9000)
                .putInt("TEXT_INTERACTIVE_COLOR", 0xFF112233).putBoolean("ENABLE_NOTIFICATION", false).commit();
        start();

        assertTrue(((Switch) view(R.id.fullAmbient)).isChecked());
        assertFalse(((Switch) view(R.id.enableNotification)).isChecked());
        // Position 2 is MINUTE_1, the third ScreenTime constant. Position 6 in a complication
        // spinner shows FIT_CALORIES.
        assertEquals(2, ((Spinner) view(R.id.screenTimeSpinner)).getSelectedItemPosition());
        assertEquals(6, ((Spinner) view(R.id.complicationTopSpinner)).getSelectedItemPosition());
        assertEquals("9000", ((EditText) view(R.id.goalSteps)).getText().toString());
        assertEquals("1 minute", ((TextView) ((Spinner) view(R.id.screenTimeSpinner)).getSelectedView()).getText().toString());
        // Filling controls from storage must not echo values back to the watch, so none of these
        // keys may appear in a settings send.
        assertNull(sent("SCREEN_TIME"));
        assertNull(sent("0"));
        assertNull(sent("KEY_GOALS_STEPS"));
    }

    @Test
    public void switchesSpinnersAndGoalsReachTheWatch() {
        // Without BUY_PREMIUM these controls are disabled (see the unpaid test), so tests that
        // change settings start paid. A single click turns fullAmbient on and useAnimation off.
        startPaid();
        ((Switch) view(R.id.fullAmbient)).performClick();
        ((Switch) view(R.id.useAnimation)).performClick();
        select(R.id.screenTimeSpinner, 1);
        select(R.id.googleFitDistanceUnitSpinner, 0);
        idle();

        ConfigData config = ConfigData.get();
        assertEquals(Boolean.TRUE, sent("FULL_AMBIENT"));
        assertTrue(config.fullAmbient);
        assertFalse(config.useAnimation);
        assertEquals("SECONDS_30", sent("SCREEN_TIME"));
        // ConfigData holds screen time in seconds, so SECONDS_30 arrives as 30.
        assertEquals(30, config.screenTime);
        // Only agreement between the sent value and the watch's value is checked, not which unit
        // sits at position 0.
        assertEquals(config.distanceUnit, sent("DISTANCE_UNIT"));
    }

    @Test
    public void goalTypedKeyByKeyStaysAsTypedAndReachesTheWatch() {
        startPaid();
        EditText steps = view(R.id.goalSteps);
        // Clearing the field and inserting one key at the cursor, with idle() after each, mimics
        // typing. The intermediate values are 1, 12, 125 and 1250, and the field must end as typed
        // with 12500 sent, without being reformatted along the way.
        steps.setText("");
        assertTrue(steps.requestFocus());
        for (char key : "12500".toCharArray()) {
            steps.getText().insert(steps.getSelectionEnd(), String.valueOf(key));
            idle();
        }
        assertEquals("12500", steps.getText().toString());
        assertEquals(12500, ConfigData.get().goalSteps);
    }

    @Test
    public void goalArrivingFromTheWatchIsShownAndNotSentBack() {
        startPaid();
        // Sender.sendData plays the watch's part. That incoming send is the one counted, so a
        // total of 1 means that updating the field did not send the goal back.
        Sender.sendData(app, "KEY_GOALS_STEPS", 1234);
        idle();
        assertEquals("1234", ((EditText) view(R.id.goalSteps)).getText().toString());
        int sends = 0;
        for (Wearable.Sent sent : Wearable.getSent()) {
            sends += sent.payload.containsKey("KEY_GOALS_STEPS") ? 1 : 0;
        }
        assertEquals(1, sends);
    }

    @Test
    public void goalThatIsNotAllDigitsSendsNothing() {
        // "12a" fails the all-digits rule and the empty walking goal has no digits, so neither key
        // is sent.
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
        // Positions 1, 7, 8 and 9 pick FIT_STEPS, FIT_STATS, WATER_COUNTER and COFFEE_COUNTER.
        // Each slot sends under its own key, "0" to "3".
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
        // With no stored purchase, the tap stores no flag and sends nothing. The premium controls
        // stay disabled and the fourth premium button stays visible.
        click(R.id.btnPremium1);

        assertFalse(prefs().getBoolean("BUY_PREMIUM", false));
        assertFalse(view(R.id.fullAmbient).isEnabled());
        assertFalse(view(R.id.complicationTopSpinner).isEnabled());
        assertFalse(view(R.id.textViewLocation).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.btnPremium4).getVisibility());
        assertNull(sent("BUY_PREMIUM"));
    }

    @Test
    public void storedPurchaseUnlocksControlsAndTellsTheWatch() {
        prefs().edit().putBoolean("BUY_PREMIUM", true).commit();
        // The activity is built directly instead of through start(), so the BUY_PREMIUM send made
        // during setup stays in the record for the check below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(true, sent("BUY_PREMIUM"));
        assertTrue(view(R.id.goalSteps).isEnabled());
        assertEquals(View.INVISIBLE, view(R.id.btnPremium1).getVisibility());
        // One more drain runs anything still queued before the watch-side premium state is read.
        idle();
        assertTrue(ConfigData.get().isPremium());
    }

    @Test
    public void automaticLocationIsStoredAndShown() {
        // The screen starts on a custom city, so switching to automatic is a visible change of
        // label.
        prefs().edit().putString("WEATHER_LOCATION", "CUSTOM").putString("SELECTED_CITY", "Oslo").commit();
        startPaid();
        assertEquals("Oslo", ((TextView) view(R.id.textViewLocation)).getText().toString());
        click(R.id.textViewLocation);
        // Checking the radio button alone stores AUTOMATIC, relabels the field and closes the
        // dialog. No confirm button is pressed.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.getCustomView().findViewById(R.id.automaticRadioBtn)).setChecked(true);

        assertEquals("AUTOMATIC", prefs().getString("WEATHER_LOCATION", null));
        assertEquals("Automatic", ((TextView) view(R.id.textViewLocation)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void manualSearchAndPickOfACityUpdatesLabelAndWatch() throws InterruptedException {
        // StandInServer answers the city search and, later, the weather request.
        StandInServer.start();
        startPaid();
        click(R.id.textViewLocation);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View custom = dialog.getCustomView();
        ((RadioButton) custom.findViewById(R.id.selectedLocationRadioBtn)).setChecked(true);
        ((EditText) custom.findViewById(R.id.location_query)).setText("Gen");
        // After "Gen" is typed, 600 ms of looper time lets tasks the query posted with a delay
        // run. waitFor then allows the search result, a single Geneva row, to arrive.
        final ListView list = custom.findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> list.getAdapter().getCount() == 1);
        // getView builds the first row, and clicking it picks the city as a tap would.
        list.getAdapter().getView(0, null, list).performClick();
        idle();

        assertEquals("Geneva", ((TextView) view(R.id.textViewLocation)).getText().toString());
        assertFalse(dialog.isShowing());
        DataMap place = null;
        // The last send that carries SELECTED_CITY holds the whole place, including the location
        // mode and coordinates. 46.2044 is checked to within 0.001.
        for (Wearable.Sent sent : Wearable.getSent()) {
            if (sent.payload.containsKey("SELECTED_CITY")) {
                place = sent.payload;
            }
        }
        assertEquals("CUSTOM", place.getString("WEATHER_LOCATION"));
        assertEquals(46.2044f, place.getFloat("LATITUDE"), 0.001f);
        assertTrue(serviceStarted(UpdatePhoneWeatherService.class));
    }

    @Test
    public void updateWeatherNowSendsWeatherToTheWatchAndShowsTheTime() throws InterruptedException {
        StandInServer.start();
        // LAST_WEATHER_UPDATE_TIME is removed, so a positive value afterwards proves this run
        // wrote it.
        prefs().edit().putString("WEATHER_LOCATION", "CUSTOM").putString("SELECTED_CITY", "Oslo")
                .putFloat("LATITUDE", 59.91f).putFloat("LONGITUDE", 10.75f).remove("LAST_WEATHER_UPDATE_TIME").commit();
        start();
        // Position 1 is YAHOO, the second WeatherProviders constant. The last assertion confirms
        // the server saw that provider.
        select(R.id.weatherProviderSpinner, 1);
        click(R.id.btnWeatherUpdate);
        assertTrue(serviceStarted(UpdatePhoneWeatherService.class));
        // Robolectric records service starts without running them, so the service is created and
        // started by hand with flags 0 and start id 1.
        Robolectric.buildService(UpdatePhoneWeatherService.class).create().startCommand(0, 1);

        final TextView time = view(R.id.lastUpdateWeatherTime);
        // The label must begin with a date in the form four digits, two, two, followed by a space.
        waitFor(() -> time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d .*"));
        assertTrue(prefs().getLong("LAST_WEATHER_UPDATE_TIME", -1) > 0);
        boolean weatherSent = false;
        for (Wearable.Sent sent : Wearable.getSent()) {
            weatherSent |= "/Cluster_wear_weather_data".equals(sent.path);
        }
        assertTrue(weatherSent);
        assertFalse(ConfigData.get().currentWeatherData.dayForecasts.isEmpty());
        assertEquals("YAHOO", StandInServer.getLastWeatherProvider());
    }

    @Test
    public void fitSyncAndSignInOnTheFitScreen() {
        startPaid();
        // Sync starts the Fit update service even while the status still reads not connected.
        click(R.id.btnGoogleFitSync);
        assertTrue(serviceStarted(GoogleFitUpdateService.class));
        assertEquals(app.getString(R.string.fit_not_connected), ((TextView) view(R.id.textViewGoogleFit)).getText().toString());

        click(R.id.textViewGoogleFit);
        // Tapping the status starts GoogleFitActivity. That recorded intent is taken and used to
        // build the activity.
        ActivityController<GoogleFitActivity> fit = Robolectric.buildActivity(GoogleFitActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup();
        idle();
        fit.get().findViewById(R.id.google_fit_sign_in_button).performClick();
        // The sign-in button starts an activity for result. Returning RESULT_OK with an account
        // name completes the sign-in.
        shadowOf(fit.get()).receiveResult(shadowOf(fit.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));
        idle();
        assertTrue(prefs().getBoolean("KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", false));
        assertTrue(ConfigData.get().loggedFromPhone);
        // Because the earlier check consumed the first start, this one must find a new start made
        // by the sign-in.
        assertTrue(serviceStarted(GoogleFitUpdateService.class));
        fit.pause().stop().destroy();
        // The status label is read after a pause and resume of the main activity.
        controller.pause().resume();
        assertEquals(app.getString(R.string.fit_connected), ((TextView) view(R.id.textViewGoogleFit)).getText().toString());
    }

    @Test
    public void fitScreenSignsOut() {
        // With the flag already stored, the same button signs out instead of in.
        prefs().edit().putBoolean("KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", true).commit();
        ActivityController<GoogleFitActivity> fit = Robolectric.buildActivity(GoogleFitActivity.class).setup();
        idle();
        fit.get().findViewById(R.id.google_fit_sign_in_button).performClick();
        idle();
        assertFalse(prefs().getBoolean("KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", true));
        assertEquals(app.getString(R.string.fit_not_connected), ((TextView) fit.get().findViewById(R.id.google_fit_status)).getText().toString());
        fit.pause().stop().destroy();
    }

    @Test
    public void phoneBatteryLevelReachesTheWatch() {
        // The sticky broadcast is sent before start, so the battery service can read level 40 of
        // 100 as soon as it registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        start();
        assertTrue(serviceStarted(BatteryStatusService.class));
        Robolectric.buildService(BatteryStatusService.class).create().startCommand(0, 1);
        idle();
        assertEquals(40, ConfigData.get().phoneBatteryLevel);
        // A new sticky broadcast at 35 must reach the already running service and update the watch
        // without a restart.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 35).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
        assertEquals(35, ConfigData.get().phoneBatteryLevel);
    }

    @Test
    public void changeOnAWatchSettingsScreenShowsOnThePhone() {
        start();
        Switch clock = view(R.id.use24HourFormat);
        boolean before = clock.isChecked();
        // The watch settings screen runs in the same process and writes the same preferences the
        // phone screen shows.
        ActivityController<SettingsActivity> watch = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        assertTrue(clickText(watch.get().getWindow().getDecorView(), app.getString(R.string.title_settings_digital_clock)));
        // 700 ms of looper time lets delayed work from the row click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Using before as the default makes a missing key fail the check, just as an unchanged
        // value would.
        assertEquals(!before, prefs().getBoolean("24_DIGITAL_CLOCK", before));
        assertEquals(!before, clock.isChecked());
        watch.pause().stop().destroy();
    }

    /** Clicks the list row that shows the text. */
    private static boolean clickText(View root, String text) {
        // On an exact text match, the walk climbs until the parent is the RecyclerView, so the
        // click lands on the whole row, not on the label.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.performClick();
        }
        if (root instanceof ViewGroup) {
            // The search is depth-first in child order, and the first matching row is the one
            // clicked.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void remoteInstallOpensThisAppsStoreListingOnThePeer() throws InterruptedException {
        start();
        click(R.id.btnRemoteInstall);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sent a request to install app"));
        List<String> opened = new ArrayList<>();
        // Each poll drains the started activities into opened, since reading one removes it. The
        // wait ends once a market details link for this app's package has been opened.
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                opened.add(intent.getDataString());
            }
            return opened.contains("market://details?id=" + app.getPackageName());
        });
    }

    @Test
    public void resetRestoresDefaultsButKeepsThePurchase() {
        // Non-default values are stored so the reset has visible work: the steps goal returns to
        // 6000 and FULL_AMBIENT to false, while BUY_PREMIUM stays set.
        prefs().edit().putBoolean("FULL_AMBIENT", true).putInt("KEY_GOALS_STEPS", 9000).commit();
        startPaid();
        click(R.id.btnResetDefaultOptions);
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
    public void watchFacesStripAndMoreTabFillOnTheMainThread() throws InterruptedException {
        StandInServer.start();
        start();
        final RecyclerView strip = view(R.id.recyclerView_marketing);
        // The marketing strip fills from StandInServer data, so its count is the reference for the
        // tab below.
        waitFor(() -> strip.getAdapter().getItemCount() > 0);

        view(R.id.btnMoreWatches).performClick();
        final RecyclerView tab = view(R.id.recyclerView_watchfaces);
        // A CopyOnWriteArrayList lets the observer add from whichever thread notifies while the
        // test thread reads.
        final List<Thread> filledOn = new java.util.concurrent.CopyOnWriteArrayList<>();
        tab.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                filledOn.add(Thread.currentThread());
            }
        });
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertEquals(View.GONE, view(R.id.main_fragment_container).getVisibility());
        waitFor(() -> tab.getAdapter().getItemCount() == strip.getAdapter().getItemCount());
        // The list must hold exactly the main thread, so the tab was filled by a single insert
        // notification made on the main thread.
        assertEquals(asList(Looper.getMainLooper().getThread()), filledOn);

        // Back hides the tab again and shows the main fragment container.
        controller.get().onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.main_fragment_container).getVisibility());
    }

    @Test
    public void pushBannerShowsAfterAPushAndHidesWhenClosed() {
        // The stored flag is what makes the banner show at start, and closing the banner clears
        // it.
        prefs().edit().putBoolean("SHOW_NEW_WATCHFACE", true).commit();
        start();
        CardView card = view(R.id.push_card_view);
        assertEquals(View.VISIBLE, card.getVisibility());
        click(R.id.image_close_push_card_view);
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(prefs().getBoolean("SHOW_NEW_WATCHFACE", true));
    }

    @Test
    public void textColorPickerOpensOnStoredColorThenStoresAndSendsTheNewOne() {
        // The dialog shows the stored color without its alpha byte, so 0xFF336699 appears as
        // #336699.
        prefs().edit().putInt("TEXT_AMBIENT_COLOR", 0xFF336699).commit();
        start();
        click(R.id.textColorAmbient);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("#336699", ((EditText) dialog.findViewById(R.id.hexColorEditText)).getText().toString());

        ((ColorPicker) dialog.findViewById(R.id.color_picker)).setColor(0xFFCC0000);
        // Saving stores and sends the full ARGB value 0xFFCC0000 and then closes the dialog.
        dialog.findViewById(R.id.saveColorBtn).performClick();
        idle();
        assertEquals(0xFFCC0000, prefs().getInt("TEXT_AMBIENT_COLOR", 0));
        assertEquals(0xFFCC0000, sent("TEXT_AMBIENT_COLOR"));
        assertFalse(dialog.isShowing());
    }
}
