/*
 * Drives the watch settings screens the way a user would: it starts MainSettingsActivity, taps
 * rows by their visible title and follows each activity a tap starts. It then checks what lands in
 * the default SharedPreferences, in ConfigData and in the Wearable record of sent data. The
 * helpers keep a back stack by hand: screens lists activities in start order and controllers maps
 * each one to its ActivityController. follow stops the screen being left, backTo destroys the
 * screens above a target and resumes it, and tap calls backTo first, so the tapped screen is
 * always the resumed front one. Rows are read from the settings RecyclerView laid out as a 320 by
 * 320 square, and position 0 is a header row.
 */
package watch.richface.androidwear.cluster.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.android.gms.wearable.Wearable;

import watch.richface.androidwear.cluster.R;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.ScreenTime;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

/** The watch settings screens, opened from MainSettingsActivity and driven by row taps. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Holds every activity that start() created, so that follow, backTo and open can drive its
     * lifecycle.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Ordered like a back stack: the last element is the screen in front.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Test
    public void rootListsItsThreeScreensAndOpensEach() {
        Activity main = start(MainSettingsActivity.class, null);
        // Position 0 is the header row, whose text sits in android.R.id.title rather than in
        // settings_item_title.
        assertEquals("Configuration", rowText(main, 0, android.R.id.title));
        assertEquals(asList("Customize", "Settings", "More settings on phone"), titles(main));
        tap(main, "Customize");
        assertTrue(follow(main) instanceof CustomizeActivity);
        // backTo(main) inside tap destroys the CustomizeActivity that the previous follow started,
        // so main is in front again before this row is tapped.
        tap(main, "Settings");
        assertTrue(follow(main) instanceof SettingsActivity);
        tap(main, "More settings on phone");
        // This screen is only checked through its intent; follow is not called, so it is never
        // started.
        assertEquals(MoreSettingsOnPhoneActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumRowsStayHiddenWithoutPremium() {
        // Without BUY_PREMIUM, Customize lacks the Complications row and Settings lacks rows such
        // as Tap indicator, Weather and Google Fit, which the premium tests below do see.
        assertEquals(asList("Colors"), titles(open("Customize")));
        assertEquals(asList("Screen time", "24-hour clock", "Smooth seconds", "Leading zero",
                "Translucent card", "Small cards"), titles(open("Settings")));
    }

    @Test
    public void eachChangeIsSentToThePhoneOnlyWhileTheScreenIsStarted() {
        Activity settings = open("Settings");
        // Cleared after the screens have started, so that only sends caused by the tap are
        // counted.
        Wearable.clearSent();
        tap(settings, "Leading zero");
        assertEquals(1, sentSettings("LEADING_ZERO").size());
        // The payload is keyed by the preference key and carries the new value.
        assertEquals(true, sentSettings("LEADING_ZERO").get(0).payload.get("LEADING_ZERO"));
        assertTrue(ConfigData.get().leadingZero);

        // Once the screen is stopped, a direct preference change still reaches ConfigData, but the
        // send count stays at 1: sending is tied to the started screen.
        controllers.get(settings).pause().stop();
        prefs.edit().putBoolean("LEADING_ZERO", false).commit();
        idle(0);
        assertEquals(1, sentSettings("LEADING_ZERO").size());
        assertFalse(ConfigData.get().leadingZero);
    }

    @Test
    public void complicationPickerSavesTheTypeOfEachSlotForTheFace() {
        premium();
        Activity customize = open("Customize");
        assertEquals(asList("Complications", "Colors"), titles(customize));
        tap(customize, "Complications");
        Activity slots = follow(customize);
        // Picker rows are labelled from each enum's string resource, so their titles are looked up
        // rather than written out.
        String steps = app.getString(ComplicationType.FIT_STEPS.getResourceId());
        for (String slot : new String[]{"Top complication", "Left complication", "Right complication"}) {
            tap(slots, slot);
            Activity picker = follow(slots);
            // EXTERNAL must not be offered as a choice in any slot.
            assertFalse(titles(picker).contains(app.getString(ComplicationType.EXTERNAL.getResourceId())));
            tap(picker, steps);
            assertTrue(picker.isFinishing());
        }
        // The slot types are saved under numeric string keys. All three slots get the same type,
        // so these asserts show that the three keys were written, not which slot maps to which
        // key.
        assertEquals("FIT_STEPS", prefs.getString("0", null));
        assertEquals("FIT_STEPS", prefs.getString("3", null));
        assertEquals("FIT_STEPS", prefs.getString("1", null));
        ConfigData config = ConfigData.get();
        assertEquals(asList("FIT_STEPS", "FIT_STEPS", "FIT_STEPS"),
                asList(config.topComplication, config.leftComplication, config.rightComplication));
        // The last picker is finishing but still on top; backTo destroys it and restarts the slot
        // list so that its summaries are read after the save.
        backTo(slots);
        assertEquals(steps, summary(slots, "Top complication"));
    }

    @Test
    public void backgroundPresetRecoloursTheFaceInEachMode() {
        String third = app.getString(PresetColor.PRESET_COLOR_3.getResourceId());
        Activity picker = open("Customize", "Colors", "Interactive", "Background color");
        tap(picker, third);
        assertTrue(picker.isFinishing());
        // The third preset is stored as 2 and the fifth below as 4, one less than the preset's
        // number.
        assertEquals(2, prefs.getInt("BG_INTERACTIVE_COLOR", -1));
        assertEquals(2, ConfigData.get().backgroundColor);

        picker = open("Customize", "Colors", "Ambient", "Background color");
        tap(picker, app.getString(PresetColor.PRESET_COLOR_5.getResourceId()));
        assertEquals(4, prefs.getInt("BG_AMBIENT_COLOR", -1));
        assertEquals(4, ConfigData.get().backgroundAmbientColor);
        // The ambient pick leaves the interactive color at 2, so the two modes are kept apart.
        assertEquals(2, ConfigData.get().backgroundColor);
        assertEquals(third, summary(open("Customize", "Colors", "Interactive"), "Background color"));
    }

    @Test
    public void settingsTogglesEachBooleanRowAndResetsTheCounters() {
        premium();
        Activity settings = open("Settings");
        String[][] rows = {{"24-hour clock", "24_DIGITAL_CLOCK"}, {"Smooth seconds", "SECONDS_SMOOTH"},
                {"Leading zero", "LEADING_ZERO"}, {"Tap indicator", "SHOW_TAP_INDICATOR"},
                {"Full ambient mode", "FULL_AMBIENT"}, {"Color on tap", "COLOR_ON_TAP"},
                {"Vibrate on the hour", "VIBRATE_HOUR"}};
        for (String[] row : rows) {
            String before = summary(settings, row[0]);
            tap(settings, row[0]);
            // The assert message names the key. A row whose summary read OFF must now be stored as
            // true, and its summary must flip.
            assertEquals(row[1], before.equals("OFF"), prefs.getBoolean(row[1], false));
            assertEquals(row[1], before.equals("OFF") ? "ON" : "OFF", summary(settings, row[0]));
        }
        ConfigData config = ConfigData.get();
        // Each row was toggled once, so a false here means that row started ON: tap indicator,
        // color on tap and vibrate on the hour.
        assertEquals(asList(true, true, true, false, true, false, false), asList(config.use24hFormat,
                config.smoothSeconds, config.leadingZero, config.showTapIndicator, config.fullAmbient,
                config.colorOnTap, config.hourVibrate));

        // Set only in memory; the reset rows are checked against ConfigData's counters, not
        // against a preference.
        config.currentWater = 5;
        config.currentCoffee = 3;
        assertEquals("RESET", summary(settings, "Water counter"));
        tap(settings, "Water counter");
        tap(settings, "Coffee counter");
        assertEquals(0, config.currentWater);
        assertEquals(0, config.currentCoffee);
    }

    @Test
    public void screenTimeStoresTheChosenTime() {
        Activity screenTime = open("Settings", "Screen time");
        tap(screenTime, app.getString(ScreenTime.MINUTE_1.getResourceId()));
        assertTrue(screenTime.isFinishing());
        assertEquals("MINUTE_1", prefs.getString("SCREEN_TIME", null));
        // The choice is stored by enum name and turns into 60 in ConfigData, one minute in
        // seconds.
        assertEquals(60, ConfigData.get().screenTime);
    }

    @Test
    public void weatherTogglesUnitsAndStoresProviderAndUpdateTime() {
        premium();
        Activity weather = open("Settings", "Weather");
        assertEquals(asList("Weather provider", "Update time", "Units"), titles(weather));
        // Each tap switches the unit: the first gives FAHRENHEIT, and the second, below, goes back
        // to CELSIUS.
        tap(weather, "Units");
        assertEquals("FAHRENHEIT", prefs.getString("WEATHER_UNIT", null));
        assertEquals("FAHRENHEIT", ConfigData.get().weatherUnit);
        tap(weather, "Units");
        assertEquals("CELSIUS", ConfigData.get().weatherUnit);

        tap(weather, "Weather provider");
        // follow returns the provider picker that the tap opened; picking a row stores the enum
        // name.
        tap(follow(weather), app.getString(WeatherProviders.YAHOO.getResourceId()));
        assertEquals("YAHOO", prefs.getString("WEATHER_PROVIDER", null));
        tap(weather, "Update time");
        tap(follow(weather), app.getString(WeatherUpdateTime.HOUR_3.getResourceId()));
        assertEquals("HOUR_3", ConfigData.get().weatherUpdateTime);
    }

    @Test
    public void googleFitStoresUpdateTimeDistanceUnitAndGoals() {
        premium();
        Activity fit = open("Settings", "Google Fit");
        assertEquals(asList("Google account", "Update time", "Distance units", "Goals"), titles(fit));
        tap(fit, "Distance units");
        // One tap from the default gives KM.
        assertEquals("KM", ConfigData.get().distanceUnit);
        tap(fit, "Update time");
        tap(follow(fit), app.getString(GoogleFitUpdateTime.MIN_15.getResourceId()));
        assertEquals("MIN_15", ConfigData.get().googleFitUpdateTime);

        tap(fit, "Goals");
        Activity goals = follow(fit);
        // The summary shows the default goal together with its unit.
        assertEquals("2000 Calories", summary(goals, "Calories"));
        tap(goals, "Calories");
        Activity edit = follow(goals);
        assertEquals("Calories", ((TextView) edit.findViewById(R.id.text_view_goals_label)).getText().toString());
        EditText field = edit.findViewById(R.id.goalsEditText);
        assertEquals("2000", field.getText().toString());
        field.setText("2500");
        // click rather than tap, since the button is not a list row; it only runs what is due on
        // the main looper now.
        click(edit.findViewById(R.id.btn_save_goals));
        assertEquals(2500, ConfigData.get().goalCalories);
        // A save shows ConfirmationActivity with a message and then finishes the editor.
        Intent confirmation = shadowOf(edit).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals("Goal saved", confirmation.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void emptyGoalSavesNothingAndConfirmsNothing() {
        // Started directly, without the list; the GOALS_PREF extra names the preference key that
        // the editor writes.
        Activity edit = start(GoogleFitGoalsEditActivity.class,
                new Intent(app, GoogleFitGoalsEditActivity.class).putExtra("GOALS_PREF", "KEY_GOALS_STEPS"));
        ((EditText) edit.findViewById(R.id.goalsEditText)).setText("");
        click(edit.findViewById(R.id.btn_save_goals));
        // Empty input writes no key and starts no confirmation, but still closes the editor.
        assertFalse(prefs.contains("KEY_GOALS_STEPS"));
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void backgroundHoverListsItsChoicesAndStoresThePickedOne() {
        Activity hover = start(BackgroundHoverActivity.class, null);
        String roman = app.getString(BgHoverTypes.BG_ROMAN_NUMBER.getResourceId());
        assertEquals(asList(app.getString(BgHoverTypes.BG_ARAB_NUMBER.getResourceId()), roman), titles(hover));
        tap(hover, roman);
        assertEquals("BG_ROMAN_NUMBER", ConfigData.get().bgHoverEnumName);
        assertTrue(hover.isFinishing());
    }

    private void premium() {
        // Tests call this before open(), so the screens start with the flag already set.
        prefs.edit().putBoolean("BUY_PREMIUM", true).commit();
    }

    /**
     * Keeps only items sent on the settings path whose payload has the given key, so sends for
     * other keys or paths do not count.
     */
    private static List<Wearable.Sent> sentSettings(String key) {
        List<Wearable.Sent> sent = new ArrayList<>();
        for (Wearable.Sent item : Wearable.getSent()) {
            if ("/Cluster_wear_settings_data".equals(item.path) && item.payload.containsKey(key)) {
                sent.add(item);
            }
        }
        return sent;
    }

    /**
     * The current front screen is stopped first, as a new screen would cover it; the old chain
     * stays in screens and controllers. A fresh MainSettingsActivity is then started, and each
     * title is tapped and followed in turn; for example open("Settings", "Screen time") returns
     * the screen-time picker.
     */
    private Activity open(String... path) {
        if (!screens.isEmpty()) {
            controllers.get(screens.get(screens.size() - 1)).pause().stop();
        }
        Activity screen = start(MainSettingsActivity.class, null);
        for (String title : path) {
            tap(screen, title);
            screen = follow(screen);
        }
        return screen;
    }

    private Activity start(Class<? extends Activity> type, Intent intent) {
        // setup() takes the activity through create, start and resume; idle(0) then runs what was
        // posted during startup.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        screens.add(controller.get());
        idle(0);
        return controller.get();
    }

    /** Starts the screen that the last tap asked for; it covers, and so stops, the one tapped. */
    @SuppressWarnings("unchecked")
    private Activity follow(Activity from) {
        // Takes the intent off the started-activity queue, so a later call sees the next one. If
        // the last tap started nothing, this is null and the next line throws a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        controllers.get(from).pause().stop();
        try {
            // The intent is passed on so the new screen receives its extras.
            return start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            // A wrong class name fails the test without making every caller declare a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Closes the screens above the given one, which comes back to the front. */
    private void backTo(Activity screen) {
        // A screen already in front is left alone, so a resumed activity is not put through
        // restart() again.
        if (screens.get(screens.size() - 1) == screen) {
            return;
        }
        // The screen must be in screens; otherwise the loop empties the list and get throws an
        // IndexOutOfBoundsException.
        while (screens.get(screens.size() - 1) != screen) {
            // Screens above the target are paused, stopped and destroyed from the top down, as
            // repeated Back presses would.
            controllers.get(screens.remove(screens.size() - 1)).pause().stop().destroy();
        }
        // The target was stopped when something was started over it, so it comes back with restart
        // then resume.
        controllers.get(screen).restart().resume();
        idle(0);
    }

    private static void click(View view) {
        view.performClick();
        idle(0);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs what comes due; 0 runs only what is
        // due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the list out around the given adapter position, header row included, and returns that row. */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.settings_list);
        // RecyclerView only creates holders for rows inside its laid-out area. The row is scrolled
        // into reach and the list is measured and laid out at a fixed size; without this,
        // findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(position);
        list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 320);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity activity, int position, int id) {
        TextView text = row(activity, position).findViewById(id);
        // A hidden text view reads as an empty string, so an absent summary compares as "".
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.settings_list);
        // Starts at 1 to skip the header; each row is laid out in turn to read its title.
        for (int position = 1; position < list.getAdapter().getItemCount(); position++) {
            titles.add(rowText(activity, position, R.id.settings_item_title));
        }
        return titles;
    }

    private static int position(Activity activity, String title) {
        // titles() omits the header, so its index is one less than the adapter position. For
        // example, "Colors" at index 0 is position 1, and a missing title gives -1 + 1 = 0, which
        // the check below treats as a failure.
        int position = titles(activity).indexOf(title) + 1;
        if (position == 0) {
            fail("no row " + title + " in " + titles(activity));
        }
        return position;
    }

    private static String summary(Activity activity, String title) {
        return rowText(activity, position(activity, title), R.id.settings_item_summary);
    }

    /** Taps the row, then waits until the delayed action and the row redraw have run. */
    private void tap(Activity activity, String title) {
        // Brings the tapped screen back to the front first, so the click lands on a resumed
        // activity even when an older screen is tapped.
        backTo(activity);
        row(activity, position(activity, title)).performClick();
        // 600 ms of main-looper time is let pass so that the delayed action and the redraw have
        // run before the caller checks.
        idle(600);
    }
}
