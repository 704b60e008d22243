/*
 * Drives CoreWatchFace's engine directly, the way a watch host would. start() resets the
 * ConfigData singleton and JobTrigger, sends a sticky battery broadcast, creates the engine, sizes
 * it to 480x480 and makes it visible. Each test then changes preferences through pref(), advances
 * the paused main looper, taps fixed points and calls draw(). draw() renders one frame into a
 * fresh Bitmap through a Canvas that records every string passed to drawText, so tests can assert
 * on both texts and sampled pixels. setLocalTime() moves the clock by replacing the default time
 * zone, and stop() restores that zone.
 */
package watch.richface.androidwear.cluster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.google.android.gms.wearable.Wearable;

import watch.richface.androidwear.cluster.activity.MainSettingsActivity;
import watch.richface.androidwear.cluster.animation.AnimationType;
import watch.richface.androidwear.cluster.animation.RichObjectAnimator;
import watch.richface.androidwear.cluster.job.GoogleFitUpdateJob;
import watch.richface.androidwear.cluster.job.JobTrigger;
import watch.richface.androidwear.cluster.job.WeatherUpdateJob;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.complication.ComplicationComponent;
import watch.richface.androidwear.cluster.ui.component.complication.StopwatchComponent;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.CaloriesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.DistanceData;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.fit.StepsData;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.WatchOption;

/** The watch face as the host drives it: created, sized 480x480, drawn onto a Bitmap and tapped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreWatchFaceTest {

    /**
     * These are x,y tap points on the 480x480 surface for the top, right and left complication
     * slots, the bottom area, the centre and the locker. They only hit the face's tap areas at
     * that surface size.
     */
    private static final int[] TOP = {237, 125}, RIGHT = {339, 136}, LEFT = {137, 146}, BOTTOM = {240, 343},
            CENTER = {240, 240}, LOCKER = {66, 306};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the strings drawn by the most recent draw(); draw() clears it before each frame.
     */
    private final List<String> texts = new ArrayList<>();
    private CoreWatchFace face;
    private CanvasWatchFaceService.Engine engine;
    private Bitmap frame;
    /**
     * This is the zone captured when the test is constructed. stop() puts it back because
     * setLocalTime() changes the JVM-wide default.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void start() throws Exception {
        // Setting ConfigData's private static instance to null makes ConfigData.get() build a
        // fresh object, so no field set by an earlier test carries over.
        Field instance = ConfigData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // JobTrigger is a singleton as well and is torn down before the face is created.
        JobTrigger.get().onDestroy();
        Wearable.clearSent();
        // The broadcast is sticky, so a receiver registered later during face creation still gets
        // it. Level 57 on a scale of 100 is what the tests expect to see as "57 %".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        face = Robolectric.setupService(CoreWatchFace.class);
        engine = face.onCreateEngine();
        // The engine is created, then given its surface size, then made visible.
        // dataBeforeTheSurfaceIsKeptAndNothingDrawsUntilSized shows that nothing is drawn before
        // the size step.
        engine.onCreate(null);
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 480);
        engine.onVisibilityChanged(true);
        // This is set after the engine exists. Tests recognise the weather complication by a drawn
        // text that starts with "21.0".
        ConfigData.get().currentWeatherData.temp = 21;
    }

    @After
    public void stop() {
        engine.onDestroy();
        face.onDestroy();
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void clockShowsDigitalTimeIn12And24HourDateAndWatchBattery() {
        draw();
        Calendar now = WatchModel.get().getCalendar();
        // Without LEADING_ZERO, a single-digit hour is padded with a space: 9:05 is expected as "
        // 9:05", and as "09:05" once LEADING_ZERO is on below.
        assertTrue(texts.toString(), texts.contains((hour12() < 10 ? " " : "") + hour12() + minutes()));
        assertTrue(texts.contains(now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM"));
        // The date is expected as three capitals, a comma, three capitals and a day of one or two
        // digits, for example "MON, JAN 5".
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("[A-Z]{3}, [A-Z]{3} \\d{1,2}")));
        assertTrue(texts.contains("57 %"));
        // level 57 picks the seventh analog battery step (72 px wide, green) at "analogWatchBat"
        assertEquals(0xFF43A047, frame.getPixel(245, 407));
        // A pixel 10 px further right must not have the bar colour, which pins where the 57 % bar
        // ends.
        assertNotEquals(0xFF43A047, frame.getPixel(255, 407));

        pref("LEADING_ZERO", true);
        draw();
        assertTrue(texts.toString(), texts.contains((hour12() < 10 ? "0" : "") + hour12() + minutes()));

        pref("24_DIGITAL_CLOCK", true);
        draw();
        // HOUR_OF_DAY is zero-padded to two digits, so 9:05 in the morning becomes "09:05" and
        // 21:05 stays "21:05".
        assertTrue(texts.contains(String.format(Locale.US, "%02d", now.get(Calendar.HOUR_OF_DAY)) + minutes()));
        assertFalse(texts.contains("AM") || texts.contains("PM"));
    }

    @Test
    public void hourHandPointsOneWayAndHandsHide() {
        // At 20 seconds the second hand points to four o'clock and the minute hand points straight
        // up. That leaves the hour hand as the only hand crossing the points sampled 60 px left
        // and right of centre.
        setLocalTime(3, 0, 20);
        draw();
        assertTrue(light(frame.getPixel(300, 240)));
        assertFalse(light(frame.getPixel(180, 240)));
        setLocalTime(9, 0, 20);
        draw();
        assertTrue(light(frame.getPixel(180, 240)));
        assertFalse(light(frame.getPixel(300, 240)));
        pref("KEY_SHOW_HANDS", false);
        draw();
        assertFalse(light(frame.getPixel(180, 240)));
    }

    @Test
    public void vibratesOnceOnANewHourWhenSetAndPremium() {
        Vibrator vibrator = (Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        ConfigData.get().usePremium = true;
        pref("VIBRATE_HOUR", true);
        // Ticks at 2:59:00 and 2:59:50 establish the current hour without a vibration.
        setLocalTime(2, 59, 0);
        tick();
        setLocalTime(2, 59, 50);
        tick();
        assertFalse(shadowOf(vibrator).isVibrating());
        setLocalTime(3, 0, 10);
        // This tick crosses into hour 3 and does not idle afterwards, so the vibration is still
        // running when it is checked.
        engine.onTimeTick();
        assertTrue(shadowOf(vibrator).isVibrating());

        // Advancing one second lets the hourly vibration end, so the negative checks below start
        // from a vibrator that is off.
        idle(1000);
        pref("VIBRATE_HOUR", false);
        setLocalTime(4, 0, 10);
        engine.onTimeTick();
        assertFalse(shadowOf(vibrator).isVibrating());
        pref("VIBRATE_HOUR", true);
        ConfigData.get().usePremium = false;
        // Each check uses a new hour, so a missing vibration comes from the changed setting and
        // not from the hour having already vibrated.
        setLocalTime(5, 0, 10);
        engine.onTimeTick();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void cardSettingsChangeTheHostsStyle() {
        // These are the host style defaults before any card preference is written.
        assertEquals(WatchFaceStyle.PEEK_MODE_VARIABLE, engine.getWatchFaceStyle().getCardPeekMode());
        assertEquals(WatchFaceStyle.PEEK_OPACITY_MODE_OPAQUE, engine.getWatchFaceStyle().getPeekOpacityMode());
        pref("SMALL_CARDS", true);
        assertEquals(WatchFaceStyle.PEEK_MODE_SHORT, engine.getWatchFaceStyle().getCardPeekMode());
        pref("TRANSLUCENT_CARD", true);
        assertEquals(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT, engine.getWatchFaceStyle().getPeekOpacityMode());
    }

    @Test
    public void screenTimeTakesAViewBackToTheClock() {
        ConfigData.get().usePremium = true;
        // Key "1" holds the right slot's type, so a tap on RIGHT opens the weather forecast view.
        pref("1", "WEATHER");
        pref("SCREEN_TIME", "SECONDS_30");
        tap(RIGHT);
        assertEquals(WatchOption.FORECAST, ConfigData.get().viewOption);
        // The 30 s screen time counts from the tap: the view is still the forecast at 29 s and
        // returns to the clock at exactly 30 s.
        idle(29000);
        assertEquals(WatchOption.FORECAST, ConfigData.get().viewOption);
        idle(1000);
        assertEquals(WatchOption.CLOCK, ConfigData.get().viewOption);

        pref("SCREEN_TIME", "DEFAULT");
        tap(RIGHT);
        // With DEFAULT, the forecast is still shown after two minutes.
        idle(120000);
        assertEquals(WatchOption.FORECAST, ConfigData.get().viewOption);
    }

    @Test
    public void ambientDrawsTheClockOnBlackUnlessFullAmbient() {
        engine.onAmbientModeChanged(true);
        draw();
        // The top centre pixel is black in plain ambient mode.
        assertEquals(Color.BLACK, frame.getPixel(240, 40));
        assertEquals(3, texts.size()); // time, AM/PM and date only
        assertFalse(texts.contains("57 %"));

        pref("FULL_AMBIENT", true);
        draw();
        assertNotEquals(Color.BLACK, frame.getPixel(240, 40));
        assertTrue(texts.contains("57 %"));
        // Even in full ambient, the weather complication text and a two-digit seconds text are not
        // drawn.
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("21.0")));
        assertFalse(texts.stream().anyMatch(t -> t.matches("\\d\\d"))); // no seconds
    }

    @Test
    public void withoutPremiumNoComplicationsNoLockerAndTapsDoNothing() {
        draw();
        assertFalse(texts.stream().anyMatch(t -> t.startsWith("21.0")));
        // The locker pixel is only white once premium is on, which is checked at the end of this
        // test.
        assertNotEquals(Color.WHITE, frame.getPixel(LOCKER[0], LOCKER[1]));
        // Taps on the top slot, locker, centre and bottom must leave the view, lock, battery
        // toggle and palette unchanged, and must send nothing to the phone.
        for (int[] at : Arrays.asList(TOP, LOCKER, CENTER, BOTTOM)) {
            tap(at);
        }
        assertEquals(WatchOption.CLOCK, ConfigData.get().viewOption);
        assertFalse(ConfigData.get().locked || ConfigData.get().showPhoneBattery);
        assertEquals(PresetColor.PRESET_COLOR_1.ordinal(), ConfigData.get().backgroundColor);
        assertTrue(Wearable.getSent().isEmpty());

        ConfigData.get().usePremium = true;
        draw();
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("21.0")));
        assertEquals(Color.WHITE, frame.getPixel(LOCKER[0], LOCKER[1]));
    }

    @Test
    public void eachSlotDrawsEveryTypeItsPreferenceCanHold() {
        ConfigData.get().usePremium = true;
        ConfigData.get().currentSteps = 1234;
        // The slots top, right and left are paired by index with their preference keys "0", "1"
        // and "3".
        ComplicationComponent[] slots = {face.topComplication, face.rightComplication, face.leftComplication};
        String[] keys = {"0", "1", "3"};
        for (ComplicationType type : ComplicationType.values()) {
            for (int i = 0; i < slots.length; i++) {
                pref(keys[i], type.name());
                assertEquals(type.name(), slots[i].getComplicationTypeEnumName());
                // NONE is the only type expected to leave the slot without a selected component.
                assertEquals(type == ComplicationType.NONE, slots[i].getSelectedComponent() == null);
                draw();
                // Only three types have a text that can be checked. Every other type must simply
                // draw without throwing.
                String shown = type == ComplicationType.FIT_STEPS ? "1234" : type == ComplicationType.COFFEE_COUNTER
                        ? "coffee" : type == ComplicationType.WATER_COUNTER ? "water" : null;
                assertTrue(type.name(), shown == null || texts.contains(shown));
            }
        }
    }

    @Test
    public void externalComplicationShowsItsDataAndRunsItsTapAction() {
        ConfigData.get().usePremium = true;
        pref("0", "EXTERNAL");
        // Complication id 0 is the top slot, the same slot that key "0" configures.
        engine.onComplicationDataUpdate(0, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("42"))
                .setTapAction(PendingIntent.getActivity(app, 0, new Intent(app, MainSettingsActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .build());
        draw();
        assertTrue(texts.contains("42"));
        tap(TOP);
        assertEquals(MainSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After TYPE_NO_PERMISSION data, the same tap launches ComplicationHelperActivity instead
        // of the provider's tap action.
        engine.onComplicationDataUpdate(0, new ComplicationData.Builder(ComplicationData.TYPE_NO_PERMISSION)
                .setShortText(ComplicationText.plainText("--")).build());
        tap(TOP);
        assertEquals(ComplicationHelperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // NO_PERMISSION data without short text must still draw without throwing.
        engine.onComplicationDataUpdate(0, new ComplicationData.Builder(ComplicationData.TYPE_NO_PERMISSION).build());
        draw(); // no short text to show
    }

    @Test
    public void rangesCountFromTheirMinimumAndBarsKeepTheirLengthOnASmallerScreen() {
        ConfigData.get().usePremium = true;
        pref("0", "EXTERNAL");
        // A fill measured from zero would be 100 of 150, two thirds of the bar, rather than the
        // expected half.
        engine.onComplicationDataUpdate(0, new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                .setMinValue(50).setMaxValue(150).setValue(100).build());
        draw();
        assertEquals(Color.WHITE, frame.getPixel(210, 170)); // 100 is half way from 50 to 150
        assertEquals(0xFF434343, frame.getPixel(270, 170));

        ConfigData.get().goalRunning = 30;
        // 15 minutes against a 30 minute goal fills half the track, about 22 px of the 45 px track
        // at 240x240.
        ConfigData.get().currentRunningDuration = TimeUnit.MINUTES.toMillis(15);
        pref("1", "FIT_RUNNING");
        // The surface shrinks to 240x240 while draw() still uses a 480 px bitmap, so the face
        // occupies only its top-left quarter.
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 240, 240);
        draw();
        assertEquals(Color.WHITE, frame.getPixel(150, 93));
        assertEquals(0xFF434343, frame.getPixel(188, 93)); // the track is 45 px at half scale
    }

    @Test
    public void complicationTapsOpenForecastFitAndTotalViewsAndBottomTapReturns() {
        ConfigData.get().usePremium = true;
        long day = TimeUnit.DAYS.toMillis(1);
        List<ActivitiesData> activities = Arrays.asList(new ActivitiesData("walking", 60000),
                new ActivitiesData("running", 120000), new ActivitiesData("biking", 180000));
        // A single day dated one day back supplies the daily charts. The fourth TotalDataSummary
        // value is the step total: 70001 for the week and 300002 for the month.
        ConfigData.get().fitnessDataSummary = new FitnessDataSummary(Collections.singletonList(new DailyFitnessDataSummary(
                System.currentTimeMillis() - day, activities, new StepsData(4000), new CaloriesData(300), new DistanceData(2500))),
                new TotalDataSummary(TimeUnit.HOURS.toMillis(3), 9000, 2100, 70001), new TotalDataSummary(0, 0, 0, 300002));

        face.activityViewComponent.onUpdate(); // on the clock there is no chart title yet
        // Each row holds the right slot's type, the view the tap should open, and a text the frame
        // must contain, or null where no text is checked.
        Object[][] views = {{"WEATHER", WatchOption.FORECAST, "No forecast"}, {"FIT_STEPS", WatchOption.STEPS, "STEPS"},
                {"FIT_DISTANCE", WatchOption.DISTANCE, null}, {"FIT_CALORIES", WatchOption.CALORIES, "CALORIES"},
                {"FIT_WALKING", WatchOption.ACTIVITY_WALKING, "WALKING"}, {"FIT_RUNNING", WatchOption.ACTIVITY_RUNNING, "RUNNING"},
                {"FIT_BIKING", WatchOption.ACTIVITY_BIKING, "BIKING"}, {"FIT_STATS", WatchOption.TODAY_VIEW, "Today"}};
        for (Object[] view : views) {
            pref("1", view[0]);
            tap(RIGHT);
            assertEquals(view[1], ConfigData.get().viewOption);
            draw();
            assertFalse(texts.contains("No activities"));
            assertTrue(texts.toString(), view[2] == null || texts.contains(view[2]));
            // TODAY_VIEW comes last in the table and is left open, because the centre taps below
            // cycle within it.
            if (view[1] != WatchOption.TODAY_VIEW) {
                tap(BOTTOM);
                assertEquals(WatchOption.CLOCK, ConfigData.get().viewOption);
            }
        }
        // On TODAY_VIEW, centre taps step from Today to Week, then to Month, then back to Today,
        // and viewOption stays TODAY_VIEW throughout.
        tap(CENTER);
        draw();
        assertTrue(texts.contains("Week") && texts.contains("70001"));
        tap(CENTER);
        draw();
        assertTrue(texts.contains("Month") && texts.contains("300002"));
        tap(CENTER);
        assertEquals(WatchOption.TODAY_VIEW, ConfigData.get().viewOption);
        tap(RIGHT); // complications do not react outside the clock
        assertEquals(WatchOption.TODAY_VIEW, ConfigData.get().viewOption);
    }

    @Test
    public void countersCountAndStopwatchResets() throws InterruptedException {
        ConfigData.get().usePremium = true;
        pref("3", "COFFEE_COUNTER");
        // Two coffee taps and one water tap: the coffee count is read from ConfigData, and the
        // water count of 1 is read from the drawn text.
        tap(LEFT);
        tap(LEFT);
        pref("3", "WATER_COUNTER");
        tap(LEFT);
        draw();
        assertEquals(2, ConfigData.get().currentCoffee);
        assertTrue(texts.contains("1"));

        pref("3", "STOPWATCH");
        // The running flag is set directly. A left tap then both stops the stopwatch and shows it
        // reset to zero.
        ConfigData.get().isStopWatchRunning = true;
        draw();
        tap(LEFT);
        assertFalse(ConfigData.get().isStopWatchRunning);
        draw();
        assertTrue(texts.contains("00:00:00"));

        StopwatchComponent stopwatch = (StopwatchComponent) face.leftComplication.getSelectedComponent();
        stopwatch.play();
        Thread.sleep(100);
        // The 100 ms that elapsed before stop() must survive the next play(), so the next frame no
        // longer reads zero.
        stopwatch.stop(); // no frame was drawn while it ran
        stopwatch.play();
        draw();
        assertFalse(texts.toString(), texts.contains("00:00:00"));
    }

    @Test
    public void slidesMoveAViewAlongTheirOwnAxes() {
        View view = new View(app);
        // slideObjectX moves only X. The one-second idle runs the animation to its end before the
        // translation is read, and slideObjectXY then sets both axes.
        new RichObjectAnimator(AnimationType.SLIDE_HORIZONTAL, view, null).slideObjectX(50, true);
        idle(1000);
        assertEquals(50, view.getTranslationX(), 0);
        assertEquals(0, view.getTranslationY(), 0);
        new RichObjectAnimator(AnimationType.SLIDE_HORIZONTAL, view, null).slideObjectXY(20, 30, true);
        idle(1000);
        assertEquals(20, view.getTranslationX(), 0);
        assertEquals(30, view.getTranslationY(), 0);
    }

    @Test
    public void lockerBlocksOtherTapsUntilTappedAgain() {
        ConfigData.get().usePremium = true;
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 480); // a second size change adds no tap areas
        // The first locker tap locks the face, the TOP and BOTTOM taps after it are ignored, and a
        // second locker tap unlocks it so TOP works again.
        tap(LOCKER);
        assertTrue(ConfigData.get().locked);
        tap(TOP);
        tap(BOTTOM);
        assertEquals(WatchOption.CLOCK, ConfigData.get().viewOption);
        assertFalse(ConfigData.get().showPhoneBattery);
        tap(LOCKER);
        tap(TOP);
        assertEquals(WatchOption.FORECAST, ConfigData.get().viewOption);
    }

    @Test
    public void bottomTapTogglesPhoneAndWatchBattery() {
        ConfigData.get().usePremium = true;
        // The phone level comes from this preference and is only shown after a BOTTOM tap switches
        // the display to the phone.
        pref("KEY_PHONE_BATTERY_LEVEL", 33);
        tap(BOTTOM);
        draw();
        assertTrue(texts.contains("33 %"));
        tap(BOTTOM);
        draw();
        assertTrue(texts.contains("57 %"));
        pref("KEY_PHONE_BATTERY_LEVEL", 83);
        Bitmap phone = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        // The phone's analog battery is drawn alone at level 83 onto its own bitmap, so the
        // sampled pixel comes only from that component.
        face.batteryAnalogComponentPhone.draw(new Canvas(phone), false);
        assertEquals(PresetColor.PRESET_COLOR_1.getTextColor(), phone.getPixel(245, 418)); // phone steps are taller
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 5).putExtra(BatteryManager.EXTRA_SCALE, 10));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, ConfigData.get().watchBatteryLevel);
    }

    @Test
    public void centreTapChangesThePaletteAndSendsItToThePhone() {
        ConfigData.get().usePremium = true;
        draw();
        // A pixel near the top edge is taken before the palette change and must differ after it.
        int gyro = frame.getPixel(240, 14);
        tap(CENTER);
        // Idling lets the face send the new palette to the phone. The first recorded message then
        // carries the palette index under BG_INTERACTIVE_COLOR.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PresetColor.PRESET_COLOR_2.ordinal(), ConfigData.get().backgroundColor);
        assertEquals(PresetColor.PRESET_COLOR_2.ordinal(), Wearable.getSent().get(0).payload.getInt("BG_INTERACTIVE_COLOR"));
        draw();
        assertNotEquals(gyro, frame.getPixel(240, 14));

        // With COLOR_ON_TAP off, a centre tap keeps PRESET_COLOR_2.
        pref("COLOR_ON_TAP", false);
        tap(CENTER);
        assertEquals(PresetColor.PRESET_COLOR_2.ordinal(), ConfigData.get().backgroundColor);
    }

    @Test
    public void runningComplicationDrawsItsBackgroundAndMinutesGoal() {
        ConfigData.get().usePremium = true;
        ConfigData.get().goalRunning = 30;
        ConfigData.get().currentRunningDuration = TimeUnit.MINUTES.toMillis(15);
        pref("1", "FIT_RUNNING");
        draw();
        // The sampled pixel lies in the right slot's background, outside its bar.
        assertEquals(PresetColor.PRESET_COLOR_1.getBgColor(), frame.getPixel(380, 136));
        assertEquals(Color.WHITE, frame.getPixel(310, 186)); // half the 90 px bar is done
        assertEquals(0xFF434343, frame.getPixel(370, 186));
    }

    @Test
    public void timeTickStartsTheDueUpdatesOnce() {
        // The first tick starts the weather job and then the Fit job, and sends the phone battery
        // request. A second tick straight after starts no service.
        engine.onTimeTick();
        assertEquals(WeatherUpdateJob.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(GoogleFitUpdateJob.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Wearable.getSent().stream().anyMatch(s -> s.path.equals("/Cluster_wear_phone_battery_data")));
        engine.onTimeTick();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void dataBeforeTheSurfaceIsKeptAndNothingDrawsUntilSized() {
        // The engine is rebuilt without onSurfaceChanged, so the face has data but no size.
        engine.onDestroy();
        face.onDestroy();
        face = Robolectric.setupService(CoreWatchFace.class);
        engine = face.onCreateEngine();
        engine.onCreate(null);
        ConfigData.get().usePremium = true;
        pref("0", "EXTERNAL");
        engine.onComplicationDataUpdate(0, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("7")).build());
        draw();
        assertTrue(texts.isEmpty());
        // 0 is a fully transparent pixel, which means nothing at all was drawn on the fresh
        // bitmap.
        assertEquals(0, frame.getPixel(240, 240));
        // The "7" received before sizing appears once the surface has a size.
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 480);
        draw();
        assertTrue(texts.contains("7"));
    }

    /**
     * Each call uses a new bitmap, so sampled pixels come only from this frame. Only the
     * drawText(String, float, float, Paint) overload is recorded into texts.
     */
    private void draw() {
        texts.clear();
        frame = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(frame) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        }, new Rect(0, 0, 480, 480));
    }

    /** Moves the default time zone so that the local time is now the one given. */
    private void setLocalTime(int hour, int minute, int second) {
        // The offset is target time of day minus the current UTC time of day, wrapped into 0 to
        // one day. Java's % keeps the sign, hence the second "+ day, % day" step.
        long day = TimeUnit.DAYS.toMillis(1);
        long offset = ((TimeUnit.HOURS.toMillis(hour) + TimeUnit.MINUTES.toMillis(minute) + TimeUnit.SECONDS.toMillis(second)
                - System.currentTimeMillis() % day) % day + day) % day;
        // Offsets over half a day become negative, keeping the zone within plus or minus 12 h. For
        // example, UTC 10:00 with target 3:00 gives -7 h, wrapped to 17 h and then shifted to -7
        // h.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
        // The engine is told again that it is visible after the change; the tests rely on this for
        // its calendar to follow the new zone.
        engine.onVisibilityChanged(true);
    }

    private void tick() {
        engine.onTimeTick();
        // After the tick, one second of looper time passes so that work the tick scheduled has
        // run.
        idle(1000);
    }

    private static void idle(long millis) {
        // This advances the paused main looper's clock and runs every message that falls due
        // within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void tap(int[] at) {
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, at[0], at[1], 0);
    }

    private void pref(String key, Object value) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // The editor call is chosen from the value's class. Anything that is not a Boolean or an
        // Integer is cast to String, as the values in the view table are.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit() writes synchronously, and the idle after it runs preference listeners posted to
        // the main looper before the test goes on.
        editor.commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int hour12() {
        // Calendar.HOUR reads 0 at twelve o'clock, so it is mapped to 12; 12:30 gives 12.
        int hour = WatchModel.get().getCalendar().get(Calendar.HOUR);
        return hour == 0 ? 12 : hour;
    }

    private String minutes() {
        return String.format(Locale.US, ":%02d", WatchModel.get().getCalendar().get(Calendar.MINUTE));
    }

    private static boolean light(int color) {
        // A pixel counts as light when all three channels are above 200, which tolerates
        // anti-aliased hand edges.
        return Color.red(color) > 200 && Color.green(color) > 200 && Color.blue(color) > 200;
    }
}
