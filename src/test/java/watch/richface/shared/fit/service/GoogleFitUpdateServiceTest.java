/*
 * Covers Google sign-in on the watch and the Fit update service that reads recorded history into
 * ConfigData. record() inserts a data point into the Fitness history at 09:00 on a chosen day.
 * chooseAccount() answers the account chooser that a sign-in button opens, and runService() runs
 * the service from the intent the app last started. startFace(), pref(), tap() and draw() then
 * drive the face engine and capture its text. The steps share the ConfigData singleton, the
 * default preferences, the Wearable send log and the engine and texts fields, so startFace must
 * run before any tap or draw.
 */
package watch.richface.shared.fit.service;

import static java.util.concurrent.TimeUnit.DAYS;
import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.activity.GoogleFitActivity;
import watch.richface.androidwear.cluster.activity.GoogleSignInActivity;
import watch.richface.androidwear.cluster.job.JobTrigger;
import watch.richface.androidwear.cluster.service.CoreWatchFace;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;

/** Google sign-in on the watch and the Fit update from the history recorded in the Fit stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoogleFitUpdateServiceTest {

    /**
     * Tap points on the 480-pixel face used by tap(). RIGHT opens the bar or stats view of the
     * complication under key "1", and each CENTER tap steps the stats view on from Today to Week
     * to Month.
     */
    private static final int[] RIGHT = {339, 136}, BOTTOM = {240, 343}, CENTER = {240, 240};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Strings drawn by the latest draw(); each draw() clears it first.
     */
    private final List<String> texts = new ArrayList<>();
    /**
     * Set by startFace(); tap() and draw() need it to be set.
     */
    private CanvasWatchFaceService.Engine engine;

    @Before
    public void setUp() throws Exception {
        // Clears the private static ConfigData instance, so each test starts from a fresh one.
        java.lang.reflect.Field instance = ConfigData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        JobTrigger.get().onDestroy();
        // Empties the recorded sends, so the checks see only this test's messages.
        Wearable.clearSent();
    }

    @Test
    public void signInOnTheWatchStoresTheAccountAndStartsTheFitUpdateSignOutClearsIt() {
        ActivityController<GoogleSignInActivity> screen = Robolectric.buildActivity(GoogleSignInActivity.class).setup();
        assertEquals("Sign in with Google", label(screen.get()));
        // Reading with default true and getting false shows the key is stored as false, not just
        // missing.
        assertFalse(PreferencesUtil.getPrefs(app, "KEY_GOOGLE_LOGIN", true));

        // A cancelled chooser must leave the user signed out and the screen open.
        chooseAccount(screen.get(), null); // the chooser cancelled
        assertFalse(PreferencesUtil.getPrefs(app, "KEY_GOOGLE_LOGIN", true));
        assertFalse(screen.get().isFinishing());

        chooseAccount(screen.get(), "ann@example.com");
        // Reading with default false and getting true shows that sign-in stored true.
        assertTrue(PreferencesUtil.getPrefs(app, "KEY_GOOGLE_LOGIN", false));
        assertEquals("ann@example.com", PreferencesUtil.getPrefs(app, "ACCOUNT_EMAIL", ""));
        // Sign-in must start the Fit update service; later tests run the service from exactly this
        // intent.
        assertEquals(GoogleFitUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ConfirmationActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());

        // A fresh screen reads the stored login and must offer signing out.
        screen = Robolectric.buildActivity(GoogleSignInActivity.class).setup(); // silently signed in again
        assertEquals("Sign out", label(screen.get()));
        // The same button now signs out; the stored flag must become false.
        screen.get().findViewById(R.id.sign_in_button).performClick();
        assertFalse(PreferencesUtil.getPrefs(app, "KEY_GOOGLE_LOGIN", true));
        Intent confirmation = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("Signed out", confirmation.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));

        // After signing out, a new screen must offer sign-in again.
        screen = Robolectric.buildActivity(GoogleSignInActivity.class).setup();
        assertEquals("Sign in with Google", label(screen.get()));
    }

    @Test
    public void fitUpdateOnTheWatchFillsTheComplicationsBarViewsAndTotals() {
        // Leaves the service intent started by sign-in as the next started service; runService
        // uses it below.
        signInOnWatch();
        // Days 0–2 get steps of 4000, 5000 and 6000, plus 3000 m, 250 kcal and a 30-minute walk
        // each.
        for (int day = 0; day < 3; day++) {
            record(day, DataType.TYPE_STEP_COUNT_DELTA, 4000 + day * 1000, 60);
            record(day, DataType.TYPE_DISTANCE_DELTA, 3000, 60);
            record(day, DataType.TYPE_CALORIES_EXPENDED, 250, 60);
            record(day, DataType.TYPE_ACTIVITY_SEGMENT, "walking", 30);
        }
        // Today also gets 1000 more steps, a 20-minute run and a 45-minute ride.
        record(0, DataType.TYPE_STEP_COUNT_DELTA, 1000, 10);
        record(0, DataType.TYPE_ACTIVITY_SEGMENT, "running", 20);
        record(0, DataType.TYPE_ACTIVITY_SEGMENT, "biking", 45);
        record(10, DataType.TYPE_STEP_COUNT_DELTA, 100000, 60); // in the month, not the week
        record(40, DataType.TYPE_STEP_COUNT_DELTA, 999, 60); // older than a month
        runService(shadowOf(app).getNextStartedService());

        ConfigData data = ConfigData.get();
        // Today's steps add up: 4000 + 1000 = 5000.
        assertEquals(5000, data.currentSteps);
        assertEquals(3000f, data.currentDistance, 0);
        assertEquals(250f, data.currentCalories, 0);
        assertEquals(MINUTES.toMillis(30), data.currentWalkingDuration);
        assertEquals(MINUTES.toMillis(20), data.currentRunningDuration);
        assertEquals(MINUTES.toMillis(45), data.currentBikingDuration);
        // Today's total duration is the sum of the activity durations: 30 + 20 + 45 = 95 minutes.
        assertEquals(MINUTES.toMillis(95), data.currentDuration);
        FitnessDataSummary summary = data.fitnessDataSummary;
        // Seven daily summaries, the first starting at midnight six days back; nothing was
        // recorded then, so its steps are null.
        assertEquals(7, summary.getDataSummaries().size());
        assertEquals(midnight(6), summary.getDataSummaries().get(0).getStartTime());
        assertNull(summary.getDataSummaries().get(0).getSteps());
        // Week steps: 4000 + 5000 + 6000 + 1000 = 16000.
        assertEquals(16000, summary.getWeekDataSummary().getSteps());
        // Week duration: three 30-minute walks plus 20 + 45 = 155 minutes.
        assertEquals(MINUTES.toMillis(155), summary.getWeekDataSummary().getDuration());
        // Month steps add day 10's 100000 to the week's 16000. Day 40's 999 steps are outside the
        // month.
        assertEquals(116000, summary.getMonthDataSummary().getSteps());
        // Month distance is the three days of 3000 m; no distance was recorded on days 10 or 40.
        assertEquals(9000f, summary.getMonthDataSummary().getDistance(), 0);

        // The face is built only after the service has filled ConfigData.
        startFace();
        pref("DISTANCE_UNIT", "KM");
        // Keys "0", "1" and "3" choose which Fit value each complication slot shows.
        pref("0", "FIT_STEPS");
        pref("1", "FIT_DISTANCE");
        pref("3", "FIT_CALORIES");
        draw();
        // 3000 m shown in kilometres with one decimal is "3.0 km".
        assertTrue(texts.toString(), texts.contains("5000") && texts.contains("3.0 km") && texts.contains("250"));
        pref("DISTANCE_UNIT", "MILES");
        pref("0", "FIT_WALKING");
        pref("3", "FIT_BIKING");
        draw();
        // 3000 m ÷ 1609.344 = 1.864… shows as "1.86 mi". The 30- and 45-minute durations show as
        // "0:30" and "0:45".
        assertTrue(texts.toString(), texts.contains("0:30") && texts.contains("1.86 mi") && texts.contains("0:45"));

        pref("1", "FIT_RUNNING");
        tap(RIGHT);
        draw();
        // Exactly seven three-letter weekday labels, one per bar, must be drawn.
        assertEquals(texts.toString(), 7, texts.stream().filter(t -> t.matches("[A-Z][a-z]{2}")).count()); // one bar a day
        assertTrue(texts.contains("RUNNING") && texts.contains("0:20"));
        tap(BOTTOM);
        // Slot "1" switches to the stats view, opened by the tap on RIGHT that follows.
        pref("1", "FIT_STATS");
        tap(RIGHT);
        draw();
        // Today: 95 minutes shows as "1:35", with 5000 steps.
        assertTrue(texts.toString(), texts.contains("Today") && texts.contains("1:35") && texts.contains("5000"));
        tap(CENTER);
        draw();
        // Week: 9000 m ÷ 1609.344 = 5.592… shows as "5.59" miles, since MILES is still set, with
        // 16000 steps.
        assertTrue(texts.toString(), texts.contains("Week") && texts.contains("5.59") && texts.contains("16000"));
        tap(CENTER);
        draw();
        assertTrue(texts.toString(), texts.contains("Month") && texts.contains("116000"));
    }

    @Test
    public void withNoHistoryTheBarViewsShowNoActivities() {
        signInOnWatch();
        // Nothing was recorded, so today's steps stay 0.
        runService(shadowOf(app).getNextStartedService());
        assertEquals(0, ConfigData.get().currentSteps);
        startFace();
        pref("1", "FIT_STEPS");
        tap(RIGHT);
        draw();
        assertTrue(texts.toString(), texts.contains("No activities"));
    }

    @Test
    public void fitUpdateStartedOnThePhoneReachesTheWatch() {
        record(0, DataType.TYPE_STEP_COUNT_DELTA, 4321, 60);
        ActivityController<GoogleFitActivity> screen = Robolectric.buildActivity(GoogleFitActivity.class).setup();
        // The phone-side screen uses its own button; chooseAccount picks it by the activity's
        // type.
        chooseAccount(screen.get(), "bob@example.com");
        Intent started = shadowOf(app).getNextStartedService();
        // The service started from this screen must carry FIT_DATA_FROM_PHONE set to true.
        assertTrue(started.getBooleanExtra("FIT_DATA_FROM_PHONE", false));
        runService(started);
        assertEquals(4321, ConfigData.get().currentSteps);
        // The read data must also be sent to the watch on the Fit data path.
        assertTrue(Wearable.getSent().toString(), Wearable.getSent().stream().anyMatch(s -> s.path.equals("/Cluster_wear_google_fit_data")));
    }

    @Test
    public void withoutSignInTheUpdateReadsNothingAndAStaleFlagIsCleared() {
        // History exists, but no account is signed in.
        record(0, DataType.TYPE_STEP_COUNT_DELTA, 4321, 60);
        GoogleFitUpdateService.startServiceFromWear(app);
        runService(shadowOf(app).getNextStartedService());
        // Without sign-in, the update from the watch must read nothing into ConfigData.
        assertNull(ConfigData.get().fitnessDataSummary);

        // A stale flag claims a phone login while no account exists.
        PreferencesUtil.savePrefs(app, "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", true); // no account signed in
        GoogleFitUpdateService.startServiceFromPhone(app);
        runService(shadowOf(app).getNextStartedService());
        // Reading with default true and getting false shows the service stored false.
        assertFalse(PreferencesUtil.getPrefs(app, "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", true));
        assertTrue(Wearable.getSent().isEmpty());
        assertNull(ConfigData.get().fitnessDataSummary);
    }

    private void signInOnWatch() {
        chooseAccount(Robolectric.buildActivity(GoogleSignInActivity.class).setup().get(), "ann@example.com");
    }

    /** Taps the sign-in button and answers the account chooser it opens (no account: cancelled). */
    private void chooseAccount(Activity screen, String email) {
        // GoogleFitActivity has its own sign-in button id; every other screen uses sign_in_button.
        screen.findViewById(screen instanceof GoogleFitActivity ? R.id.google_fit_sign_in_button : R.id.sign_in_button).performClick();
        // The click must have started an activity for result; that activity's intent is the one
        // answered.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A null email answers RESULT_CANCELED with an empty intent. Otherwise it answers
        // RESULT_OK with the email as the account name.
        shadowOf(screen).receiveResult(chooser, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                email == null ? new Intent() : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
    }

    private static String label(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txt_google_sign_inout)).getText().toString();
    }

    private void runService(Intent intent) {
        // Same order as the weather test: create, then a start command with start id 1, then the
        // looper idle runs the posted work.
        Robolectric.buildService(GoogleFitUpdateService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void record(int daysAgo, DataType type, Object value, int minutes) {
        // Example: record(2, TYPE_STEP_COUNT_DELTA, 6000, 60) gives a point from 09:00 to 10:00
        // two days back holding 6000.
        long start = midnight(daysAgo) + HOURS.toMillis(9);
        DataSet dataSet = DataSet.create(type);
        DataPoint point = dataSet.createDataPoint().setTimeInterval(start, start + MINUTES.toMillis(minutes), MILLISECONDS);
        // Only the type's first field is set: a String value becomes an activity name, any other
        // value a float.
        Field field = type.getFields().get(0);
        if (value instanceof String) {
            point.getValue(field).setActivity((String) value);
        } else {
            point.getValue(field).setFloat(((Number) value).floatValue());
        }
        dataSet.add(point);
        // Inserts through a newly built client into the same history the service reads later.
        Fitness.HistoryApi.insertData(new GoogleApiClient.Builder(app).build(), dataSet);
    }

    private static long midnight(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Subtracts whole 24-hour spans from today's local midnight.
        return day.getTimeInMillis() - DAYS.toMillis(daysAgo);
    }

    private void startFace() {
        CoreWatchFace face = Robolectric.setupService(CoreWatchFace.class);
        engine = face.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 480);
        engine.onVisibilityChanged(true);
        // Premium is switched on after the engine is built and visible.
        ConfigData.get().usePremium = true;
    }

    private void draw() {
        // Clearing first means the texts hold only this frame.
        texts.clear();
        engine.onDraw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        }, new Rect(0, 0, 480, 480));
    }

    private void tap(int[] at) {
        // The last argument is the tap's event time, given as 0.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, at[0], at[1], 0);
    }

    private void pref(String key, String value) {
        // commit writes synchronously; the idle then delivers the change listeners before the next
        // tap or draw.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
