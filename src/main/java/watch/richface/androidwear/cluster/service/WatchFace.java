/*
 * Subclasses supply the component list and the drawing and tap handling. The engine calls
 * onCreateComponents when the list is empty, and runs onInitComponents once, when the first
 * surface size is known. The initialized flag gates drawing, taps, ambient changes and
 * complication forwarding until that point. One main-thread Handler runs three tasks: the redraw
 * loop that updateTimer schedules, the return to the clock view, and a merged reaction to
 * preference changes. The image, position, model and complication-background singletons are filled
 * at init and released in the service's onDestroy.
 */
package watch.richface.androidwear.cluster.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import watch.richface.androidwear.cluster.job.GoogleFitUpdateJob;
import watch.richface.androidwear.cluster.job.JobTrigger;
import watch.richface.androidwear.cluster.job.WeatherUpdateJob;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.Component;
import watch.richface.androidwear.cluster.util.ComplicationBgRender;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.util.Sender;

/**
 * Base of the watch face. Its engine sizes WatchModel, loads images and positions, creates and
 * inits the components once, and forwards the host's callbacks (draw, ambient, ticks, taps,
 * complication data) to the subclass and its components. Settings changes recolour the
 * components, rebuild complication slots, restyle the cards and redraw.
 */
public abstract class WatchFace extends CanvasWatchFaceService {

    private static final String TAG = "WatchFace";
    private static final long INTERACTIVE_UPDATE_RATE_MS = 1000;
    /**
     * Integer division makes this 33 ms, roughly 30 redraws a second.
     */
    private static final long SMOOTH_UPDATE_RATE_MS = 1000 / 30;
    private static final long HOUR_VIBRATION_MS = 300;

    /**
     * The most recently created engine. It is set in onCreate and cleared in the engine's
     * onDestroy only while still current. While null, isAmbient returns false and invalidate does
     * nothing.
     */
    private FaceEngine engine;
    /**
     * True from the first surface init until the service is destroyed; it guards both the one-time
     * setup and the release.
     */
    private boolean initialized;

    protected abstract List<Component> getComponents();

    protected abstract void onCreateComponents();

    protected abstract void onDraw(Canvas canvas, Rect bounds, boolean isAmbient);

    protected abstract void onTapCommand(int tapType, int x, int y, long eventTime);

    protected void addComponent(Component component) {
        // Appends to the subclass's own list; meant to be called from onCreateComponents.
        getComponents().add(component);
    }

    /**
     * Runs once, after the surface size, images and positions are known.
     */
    public void onInitComponents() {
        // Every component is initialised before any colour is applied, so onColorChange can count
        // on all components being ready.
        for (Component component : getComponents()) {
            component.initComponent(null);
        }
        for (Component component : getComponents()) {
            component.onColorChange(isAmbient());
        }
    }

    protected boolean isAmbient() {
        return engine != null && engine.isInAmbientMode();
    }

    void invalidate() {
        if (engine != null) {
            engine.invalidate();
        }
    }

    /**
     * A view other than the clock goes back to the clock after the screen time, if one is set.
     */
    void setOptionView(WatchOption option) {
        ConfigData.get().viewOption = option;
        if (engine != null) {
            // A pending return to the clock is cancelled first, so only the latest choice is
            // timed. screenTime is in seconds: a value of 10 posts the return 10000 ms later.
            engine.handler.removeCallbacks(engine.backToClock);
            if (!WatchOption.CLOCK.equals(option) && ConfigData.get().screenTime > 0) {
                engine.handler.postDelayed(engine.backToClock, ConfigData.get().screenTime * 1000);
            }
        }
        invalidate();
    }

    /**
     * Runs the tap action of the complication data stored for this id, or asks for the permission
     * to receive complication data.
     */
    void onComplicationTap(int complicationId) {
        ComplicationData data = ConfigData.get().getComplicationData(complicationId);
        // With no stored data for this id, the tap does nothing.
        if (data == null) {
            return;
        }
        if (data.getType() == ComplicationData.TYPE_NO_PERMISSION) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
            // context rather than from an activity.
            startActivity(ComplicationHelperActivity.createPermissionRequestHelperIntent(this,
                    new ComponentName(this, getClass())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (data.getTapAction() != null) {
            try {
                // A cancelled PendingIntent is only logged.
                data.getTapAction().send();
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "onComplicationTap: ", e);
            }
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new FaceEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release is skipped if the surface was never set up. Resetting the flag makes any later
        // setup run again in full.
        if (initialized) {
            for (Component component : getComponents()) {
                component.onDestroy();
            }
            ComplicationBgRender.get().onDestroy();
            ImageUtil.get().onDestroy();
            WatchModel.get().onDestroy();
            initialized = false;
        }
    }

    private class FaceEngine extends CanvasWatchFaceService.Engine {

        /**
         * Bound to the main looper, so the redraw, return-to-clock and settings tasks run on the
         * UI thread in the order they are posted.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * The hour seen at the previous tick, compared in onTimeTick to detect a new hour.
         */
        private int lastHour;

        private final Runnable backToClock = new Runnable() {
            @Override
            public void run() {
                setOptionView(WatchOption.CLOCK);
            }
        };

        /**
         * A self-scheduling loop: each run redraws and calls updateTimer, which posts it again
         * until the face is hidden or ambient.
         */
        private final Runnable redraw = new Runnable() {
            @Override
            public void run() {
                invalidate();
                updateTimer();
            }
        };

        private final Runnable settingsChanged = new Runnable() {
            @Override
            public void run() {
                // The style is rebuilt even before init, since it only reads ConfigData.
                setWatchFaceStyle(buildWatchFaceStyle());
                if (!initialized) {
                    return;
                }
                for (ComplicationPosition position : ComplicationPosition.values()) {
                    for (Component component : getComponents()) {
                        // Every stored complication is pushed to every component, with the
                        // position's ordinal as its id, so slots rebuilt for new settings get
                        // their current data.
                        component.onComplicationUpdate(position.ordinal(), ConfigData.get().getComplicationData(position.ordinal()));
                    }
                }
                for (Component component : getComponents()) {
                    component.onColorChange(isInAmbientMode());
                }
                ComplicationBgRender.get().onColorChange(isInAmbientMode());
                invalidate();
                updateTimer();
            }
        };

        /**
         * ConfigData is refreshed by the application's own listener; the face reacts after every
         * listener has run.
         */
        private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Removing before posting merges a burst of changes into one run, and that run
                // comes only after every listener has handled the current change.
                handler.removeCallbacks(settingsChanged);
                handler.post(settingsChanged);
            }
        };

        private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Skips a missing level, which reads as -1, and a zero scale. Example: level 45 on
                // scale 50 stores 45 * 100 / 50 = 90.
                if (level >= 0 && scale > 0) {
                    ConfigData.get().watchBatteryLevel = level * 100 / scale;
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // The newest engine becomes the one the service's helpers act on.
            engine = this;
            setWatchFaceStyle(buildWatchFaceStyle());
            lastHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The list lives in the service, not in the engine, so a new engine reuses components
            // that already exist instead of creating them again.
            if (getComponents().isEmpty()) {
                onCreateComponents();
            }
            JobTrigger.get().init();
            // registerReceiver returns the current sticky battery intent, which is fed straight to
            // the receiver so the level is known before the next broadcast arrives.
            Intent battery = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                batteryReceiver.onReceive(WatchFace.this, battery);
            }
            PreferenceManager.getDefaultSharedPreferences(WatchFace.this).registerOnSharedPreferenceChangeListener(preferenceListener);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            WatchModel.get().setWatchSize(new RectF(0, 0, width, height));
            // The scale is the surface width relative to the design width; the images and
            // positions below are scaled by it.
            WatchModel.get().setScale(width / WatchModel.DEFAULT_WIDTH);
            if (!initialized) {
                // Order matters: images are loaded and then scaled, positions are read, and
                // components are initialised. initialized is set before the stored complication
                // data is replayed, because onComplicationDataUpdate forwards to components only
                // once it is true.
                ImageUtil.get().initImages(getResources());
                ImageUtil.get().scaleImages(WatchModel.get().getScale());
                PositionUtil.getInstance().initPositions(getResources());
                onInitComponents();
                initialized = true;
                for (ComplicationPosition position : ComplicationPosition.values()) {
                    ComplicationData data = ConfigData.get().getComplicationData(position.ordinal());
                    if (data != null) {
                        onComplicationDataUpdate(position.ordinal(), data);
                    }
                }
            }
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            if (initialized) {
                // One timestamp is set per frame, so every component draws the same moment.
                WatchModel.get().setNow(System.currentTimeMillis());
                WatchFace.this.onDraw(canvas, bounds, isInAmbientMode());
            }
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            if (initialized) {
                WatchFace.this.onTapCommand(tapType, x, y, eventTime);
                // Redraws after each handled tap so any change it made shows at once.
                invalidate();
            }
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            if (initialized) {
                for (Component component : getComponents()) {
                    component.onAmbientModeChange(inAmbientMode);
                }
                ComplicationBgRender.get().onColorChange(inAmbientMode);
            }
            invalidate();
            // updateTimer stops the per-second loop on entering ambient mode and restarts it on
            // leaving.
            updateTimer();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // The time zone is refreshed each time the face becomes visible, so a change made
                // while it was hidden shows.
                WatchModel.get().getCalendar().setTimeZone(TimeZone.getDefault());
                invalidate();
            }
            updateTimer();
        }

        /**
         * Once a minute: vibrates on a new hour when that is set (premium), and starts the weather,
         * Fit and phone battery requests that are due.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Vibrates only on the first tick of a new hour: with lastHour 9, a tick at 10:00
            // reads 10 and vibrates, then lastHour becomes 10 and later ticks that hour do not.
            if (hour != lastHour && ConfigData.get().hourVibrate && ConfigData.get().isPremium()) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(HOUR_VIBRATION_MS);
            }
            lastHour = hour;
            if (JobTrigger.get().shouldTriggerWeatherRequest()) {
                WeatherUpdateJob.startJobNow(WatchFace.this);
            }
            if (JobTrigger.get().shouldTriggerGoogleFitRequest()) {
                GoogleFitUpdateJob.startJobNow(WatchFace.this);
            }
            if (JobTrigger.get().shouldTriggerBatteryRequest()) {
                Sender.sendBatterLevelRequest(WatchFace.this);
            }
            invalidate();
        }

        @Override
        public void onComplicationDataUpdate(int complicationId, ComplicationData data) {
            super.onComplicationDataUpdate(complicationId, data);
            // Stored even before init, so the setup in onSurfaceChanged can replay it to the
            // components.
            ConfigData.get().setComplicationData(complicationId, data);
            if (initialized) {
                for (Component component : getComponents()) {
                    component.onComplicationUpdate(complicationId, data);
                }
                invalidate();
            }
        }

        @Override
        public void onDestroy() {
            // Drops every pending redraw, return-to-clock and settings task of this engine.
            handler.removeCallbacksAndMessages(null);
            unregisterReceiver(batteryReceiver);
            PreferenceManager.getDefaultSharedPreferences(WatchFace.this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
            // Cleared only when no newer engine has already taken its place.
            if (engine == this) {
                engine = null;
            }
            super.onDestroy();
        }

        /**
         * Small or variable cards, translucent or opaque, as set.
         */
        private WatchFaceStyle buildWatchFaceStyle() {
            return new WatchFaceStyle.Builder(WatchFace.this)
                    .setCardPeekMode(ConfigData.get().smallCard ? WatchFaceStyle.PEEK_MODE_SHORT : WatchFaceStyle.PEEK_MODE_VARIABLE)
                    .setPeekOpacityMode(ConfigData.get().translucentCard ? WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT : WatchFaceStyle.PEEK_OPACITY_MODE_OPAQUE)
                    .build();
        }

        /**
         * Redraws every second, or smoothly for sweeping seconds, while visible and interactive;
         * ambient mode redraws on the time tick.
         */
        private void updateTimer() {
            handler.removeCallbacks(redraw);
            if (isVisible() && !isInAmbientMode()) {
                long rate = ConfigData.get().smoothSeconds ? SMOOTH_UPDATE_RATE_MS : INTERACTIVE_UPDATE_RATE_MS;
                // Aligns each redraw to the next multiple of the rate: at rate 1000 with the clock
                // 250 ms into a second, the delay is 750 ms, landing on the whole second.
                handler.postDelayed(redraw, rate - System.currentTimeMillis() % rate);
            }
        }
    }
}
