/*
 * Builds a watch face from drawable components, hands them to the base class through
 * getComponents, and decides on every frame which of them to draw from the ambient flag, the
 * configured view option and premium status. Taps are matched against rectangular areas created in
 * onInitComponents, and each matching area is sent by its id to complication actions, view
 * switches, a palette change, counters or stopwatch control. The ConfigData singleton is the
 * shared state: viewOption, locked, showPhoneBattery and the counters are read and changed here.
 * Tap actions only happen for premium users, and a complication can only be found by position once
 * onCreateComponents has registered it.
 */
package watch.richface.androidwear.cluster.service;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.ActivityViewComponent;
import watch.richface.androidwear.cluster.ui.component.BackComponent;
import watch.richface.androidwear.cluster.ui.component.BackgroundComponent;
import watch.richface.androidwear.cluster.ui.component.ForecastChartComponent;
import watch.richface.androidwear.cluster.ui.component.HourAnalogComponent;
import watch.richface.androidwear.cluster.ui.component.LockerComponent;
import watch.richface.androidwear.cluster.ui.component.SecondsAnalogComponent;
import watch.richface.androidwear.cluster.ui.component.TotalViewComponent;
import watch.richface.androidwear.cluster.ui.component.base.Component;
import watch.richface.androidwear.cluster.ui.component.complication.AdditionalImagesComponent;
import watch.richface.androidwear.cluster.ui.component.complication.BatteryAnalogComponent;
import watch.richface.androidwear.cluster.ui.component.complication.BatteryAnalogPhoneComponent;
import watch.richface.androidwear.cluster.ui.component.complication.BatteryAnalogWatchComponent;
import watch.richface.androidwear.cluster.ui.component.complication.ComplicationComponent;
import watch.richface.androidwear.cluster.ui.component.complication.DateComponent;
import watch.richface.androidwear.cluster.ui.component.complication.DigitalBatteryComponent;
import watch.richface.androidwear.cluster.ui.component.complication.HourDigitalComponent;
import watch.richface.androidwear.cluster.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.cluster.util.ColorPalletUtil;
import watch.richface.androidwear.cluster.util.RectBuilder;
import watch.richface.androidwear.cluster.util.TapPosition;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.util.Sender;

/**
 * Every component is created as a field with this face as its owner, so all of them exist before
 * onCreateComponents registers them.
 */
public class CoreWatchFace extends WatchFace {


    private static final String TAG = "CoreWatchFace";

    /**
     * Returned to the base class through getComponents. findComponentByPosition searches this
     * list, so a complication can only be reached by tap after it has been added here.
     */
    List<Component> components = new ArrayList<>();

    /**
     * Tested in order by onTapCommand. The loop does not stop at the first hit, so every entry
     * whose area contains the tap is acted on.
     */
    List<TapPosition> tapPositions = new ArrayList<>();

    /* other */
    BackComponent backComponent = new BackComponent(this);
    LockerComponent lockerComponent = new LockerComponent(this);
    BackgroundComponent backgroundComponent = new BackgroundComponent(this);

    /* clock */
    HourAnalogComponent hourAnalogComponent = new HourAnalogComponent(this);
    HourDigitalComponent hourDigitalComponent = new HourDigitalComponent(this, null);
    SecondsAnalogComponent secondsAnalogComponent = new SecondsAnalogComponent(this);

    /* view component */
    ForecastChartComponent forecastComponent = new ForecastChartComponent(this);
    ActivityViewComponent activityViewComponent = new ActivityViewComponent(this);
    TotalViewComponent totalViewComponent = new TotalViewComponent(this);


    AdditionalImagesComponent additionalImagesComponent = new AdditionalImagesComponent(this);

    DateComponent dateComponent = new DateComponent(this, null);
    BatteryAnalogComponent batteryAnalogComponent = new BatteryAnalogComponent(this);

    BatteryAnalogPhoneComponent batteryAnalogComponentPhone = new BatteryAnalogPhoneComponent(this);
    BatteryAnalogWatchComponent analogWatchBatteryComponent = new BatteryAnalogWatchComponent(this);


    /**
     * The three complication slots, told apart only by their ComplicationPosition.
     * findComponentByPosition returns the first registered one whose position matches.
     */
    ComplicationComponent topComplication = new ComplicationComponent(this, ComplicationPosition.TOP);
    ComplicationComponent rightComplication = new ComplicationComponent(this, ComplicationPosition.RIGHT);
    ComplicationComponent leftComplication = new ComplicationComponent(this, ComplicationPosition.LEFT);

    DigitalBatteryComponent digitalBatteryComponent = new DigitalBatteryComponent(this);
    /**
     * Also driven directly by the PLAY and RESET tap ids, separately from any stopwatch shown
     * inside a complication.
     */
    StopwatchComponent stopwatchComponent = new StopwatchComponent(this, null);

    @Override
    protected List<Component> getComponents() {
        return components;
    }

    @Override
    protected void onCreateComponents() {
        addComponent(backgroundComponent);
        addComponent(secondsAnalogComponent);
        addComponent(additionalImagesComponent);
        addComponent(hourAnalogComponent);

        addComponent(topComplication);
        addComponent(rightComplication);
        addComponent(leftComplication);

        addComponent(dateComponent);

        addComponent(digitalBatteryComponent);
        addComponent(hourDigitalComponent);

        addComponent(forecastComponent);
        addComponent(activityViewComponent);
        addComponent(totalViewComponent);


        addComponent(lockerComponent);
        addComponent(backComponent);

        addComponent(stopwatchComponent);

        addComponent(batteryAnalogComponent);
        addComponent(batteryAnalogComponentPhone);
        addComponent(analogWatchBatteryComponent);
    }

    /**
     * Entries are appended and never cleared, so each call adds another full set. Areas are given
     * in reference coordinates scaled by WatchModel's scale. Ids map to onTapCommand cases.
     */
    @Override
    public void onInitComponents() {
        // Base initialization runs before the tap areas are appended.
        super.onInitComponents();

        // Each area is built around a point on the reference dial. For example, CENTER uses (240,
        // 240) and LOCKER uses (66, 306). BOTTOM at (240, 343) and BOTTOM_RIGHT at (297, 343) lead
        // to the same action in onTapCommand.
        tapPositions.add(new TapPosition(RectBuilder.createRect(240, 240, WatchModel.get().getScale()), TapPosition.CENTER));
        tapPositions.add(new TapPosition(RectBuilder.createRect(237, 125, WatchModel.get().getScale()), TapPosition.TOP));
        tapPositions.add(new TapPosition(RectBuilder.createRect(339, 136, WatchModel.get().getScale()), TapPosition.RIGHT));
        tapPositions.add(new TapPosition(RectBuilder.createRect(240, 343, WatchModel.get().getScale()), TapPosition.BOTTOM));
        tapPositions.add(new TapPosition(RectBuilder.createRect(297, 343, WatchModel.get().getScale()), TapPosition.BOTTOM_RIGHT));
        tapPositions.add(new TapPosition(RectBuilder.createRect(137, 146, WatchModel.get().getScale()), TapPosition.LEFT));
        tapPositions.add(new TapPosition(RectBuilder.createRect(66, 306, WatchModel.get().getScale()), TapPosition.LOCKER));
    }


    @SuppressWarnings("PointlessBooleanExpression")
    @Override
    protected void onDraw(Canvas canvas, Rect bounds, boolean isAmbient) {
        // The background is drawn first in every mode, so everything drawn after it paints on top.
        // Components receive the base class's isAmbient() result, while the branch below tests the
        // isAmbient parameter.
        backgroundComponent.draw(canvas, isAmbient());

        if (isAmbient == false) {
            // Only the listed options draw content. Any other option, such as STOPWATCH, shows
            // just the background plus the back button drawn below.
            switch (ConfigData.get().viewOption) {
                case CLOCK: {
                    secondsAnalogComponent.draw(canvas, isAmbient());
                    additionalImagesComponent.draw(canvas, isAmbient());
                    hourAnalogComponent.draw(canvas, isAmbient());
                    hourDigitalComponent.draw(canvas, isAmbient());
                    dateComponent.draw(canvas, isAmbient());
                    digitalBatteryComponent.draw(canvas, isAmbient());
                    batteryAnalogComponent.draw(canvas, isAmbient());
                    // In interactive clock view, the three complications and the locker only
                    // appear for premium users.
                    if (ConfigData.get().isPremium()) {
                        leftComplication.draw(canvas, isAmbient());
                        topComplication.draw(canvas, isAmbient());
                        rightComplication.draw(canvas, isAmbient());

                        lockerComponent.draw(canvas, isAmbient());
                    }
                    break;
                }
                case FORECAST: {
                    additionalImagesComponent.draw(canvas, isAmbient());
                    forecastComponent.draw(canvas, isAmbient());
                    break;
                }
                case ACTIVITY_RUNNING:
                case ACTIVITY_WALKING:
                case ACTIVITY_BIKING:
                case STEPS:
                case CALORIES:
                case DISTANCE:
                    additionalImagesComponent.draw(canvas, isAmbient());
                    activityViewComponent.draw(canvas, isAmbient());
                    break;
                case WEEK_VIEW:
                case TODAY_VIEW:
                case MONTH_VIEW:
                    additionalImagesComponent.draw(canvas, isAmbient());
                    totalViewComponent.draw(canvas, isAmbient());
                    break;
            }
            // The back button is drawn on every non-clock view, including options that the switch
            // above does not handle.
            if (!WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                backComponent.draw(canvas, isAmbient());
            }

        } else {
            // The ambient layout is the clock layout without the seconds hand. It is drawn
            // regardless of viewOption, so ambient mode always shows the clock even while a
            // forecast or activity view is selected.
            additionalImagesComponent.draw(canvas, isAmbient());


            hourAnalogComponent.draw(canvas, isAmbient());

            hourDigitalComponent.draw(canvas, isAmbient());
            dateComponent.draw(canvas, isAmbient());
            digitalBatteryComponent.draw(canvas, isAmbient());
            batteryAnalogComponent.draw(canvas, isAmbient());
            if (ConfigData.get().isPremium()) {
                leftComplication.draw(canvas, isAmbient());
                topComplication.draw(canvas, isAmbient());
                rightComplication.draw(canvas, isAmbient());

                lockerComponent.draw(canvas, isAmbient());
            }
        }
    }

    @Override
    protected void onTapCommand(final int tapType, int x, int y, long eventTime) {
        // Only plain taps are handled; every other tap type falls through to the empty default.
        switch (tapType) {
            case TAP_TYPE_TAP:
                Log.d(TAG, "Tap X: " + x + ", Tap Y:" + y);
                for (TapPosition tapCenterPosition : tapPositions) {
                    // Example: a tap inside the LOCKER area while locked is true still passes the
                    // next check, but a tap on CENTER while locked is ignored.
                    if (tapCenterPosition.isTouched(x, y)) {
                        // while locked only the locker itself reacts to taps
                        if (!ConfigData.get().locked ||
                                TapPosition.LOCKER == tapCenterPosition.positionId) {
                            // Without premium no tap has any effect, including the locker, so a
                            // non-premium face cannot be locked or unlocked by tap.
                            if (ConfigData.get().isPremium()) {
                                switch (tapCenterPosition.positionId) {
                                    case TapPosition.LEFT:
                                        // Complication taps only act while the clock view is
                                        // showing, because the complications are only drawn there.
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                            Log.d(TAG, "onTapCommand: LEFT");
                                            getActionComplicationOnTap(ComplicationPosition.LEFT);
                                        }
                                        break;
                                    case TapPosition.TOP:
                                        Log.d(TAG, "onTapCommand: TOP");
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                            getActionComplicationOnTap(ComplicationPosition.TOP);
                                        }
                                        break;
                                    case TapPosition.RIGHT:
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                            Log.d(TAG, "onTapCommand: RIGHT");
                                            getActionComplicationOnTap(ComplicationPosition.RIGHT);
                                        }
                                        break;
                                    // BOTTOM and BOTTOM_RIGHT share one action. In CLOCK view they
                                    // flip showPhoneBattery; in any other view they work as a back
                                    // button and return to CLOCK.
                                    case TapPosition.BOTTOM:
                                    case TapPosition.BOTTOM_RIGHT:
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                            Log.d(TAG, "onTapCommand: BOTTOM");
                                            ConfigData.get().showPhoneBattery = !ConfigData.get().showPhoneBattery;
                                        } else {
                                            Log.d(TAG, "onTapCommand: BACK");
                                            setOptionView(WatchOption.CLOCK);
                                        }
                                        break;
                                    case TapPosition.CENTER:
                                        Log.d(TAG, "onTapCommand: CENTER");
                                        // In clock view, the palette only changes when the top
                                        // sub-view is also CLOCK and colorOnTap is enabled. In the
                                        // calendar views the tap cycles TODAY_VIEW to WEEK_VIEW to
                                        // MONTH_VIEW and back to TODAY_VIEW.
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption) &&
                                                WatchOption.CLOCK.equals(ConfigData.get().subViewTopOption) && ConfigData.get().colorOnTap) {
                                            setColorPallet();
                                        } else if (WatchOption.TODAY_VIEW.equals(ConfigData.get().viewOption)) {
                                            showWeekActivity();
                                        } else if (WatchOption.WEEK_VIEW.equals(ConfigData.get().viewOption)) {
                                            showMonthActivity();
                                        } else if (WatchOption.MONTH_VIEW.equals(ConfigData.get().viewOption)) {
                                            showTodayActivity();
                                        }
                                        break;
                                    case TapPosition.TOP_LEFT:
                                        Log.d(TAG, "onTapCommand: TOP_LEFT");
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                            stopWatchStartOrStop(ComplicationPosition.TOP);
                                        }
                                        break;
                                    case TapPosition.LOCKER:
                                        // Toggling is limited to clock view, and invalidate
                                        // requests a redraw so the new lock state is drawn.
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                            Log.d(TAG, "onTapCommand: LOCKER");
                                            ConfigData.get().locked = !ConfigData.get().locked;
                                            invalidate();
                                        }
                                        break;
                                    case TapPosition.BACK:
                                        if (!WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                            Log.d(TAG, "onTapCommand: BACK");
                                            setOptionView(WatchOption.CLOCK);
                                        }
                                        break;
                                    case TapPosition.STOPWATCH:
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                            Log.d(TAG, "onTapCommand: STOPWATCH");
                                            // Sets viewOption directly instead of going through
                                            // setOptionView like the other view changes.
                                            ConfigData.get().viewOption = WatchOption.STOPWATCH;
                                            invalidate();
                                        }
                                        break;
                                    case TapPosition.PLAY:
                                        // PLAY and RESET act on the standalone stopwatchComponent
                                        // only while the STOPWATCH view is selected.
                                        if (WatchOption.STOPWATCH.equals(ConfigData.get().viewOption)) {
                                            Log.d(TAG, "onTapCommand: PLAY");
                                            stopwatchComponent.stopOrPlay();

                                        }
                                        break;
                                    case TapPosition.RESET:
                                        if (WatchOption.STOPWATCH.equals(ConfigData.get().viewOption)) {
                                            Log.d(TAG, "onTapCommand: RESET");
                                            stopwatchComponent.resetStopWatch();
                                        }
                                        break;
                                    case TapPosition.WEATHER:
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                            Log.d(TAG, "onTapCommand: WEATHER");
                                            showForecast();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finds the complication at the given position and toggles its stopwatch. It only does so when
     * the type name is STOPWATCH and a selected component exists; that component is then cast to
     * StopwatchComponent. A missing complication is only logged.
     */
    private void stopWatchStartOrStop(ComplicationPosition complicationId) {
        ComplicationComponent complication =
                findComponentByPosition(complicationId);
        if (complication == null) {
            Log.d(TAG, "stopWatchStartOrStop: no found stopwatch complication for " + complicationId);
        } else {
            String complicationTypeEnumAsString = complication.getComplicationTypeEnumName();
            if (ComplicationType.STOPWATCH.toString().equals(complicationTypeEnumAsString) &&
                    complication.getSelectedComponent() != null) {
                StopwatchComponent stopwatch =
                        (StopwatchComponent) complication.getSelectedComponent();
                stopwatch.stopOrPlay();
                invalidate();
            }
        }
    }

    /**
     * Chooses the tap action by comparing the complication's type name with each
     * ComplicationType's string form, in order. A type that matches none of them does nothing. For
     * example, FIT_STATS opens TODAY_VIEW and COFFEE_COUNTER adds one coffee. A STOPWATCH
     * complication is reset here, while the TOP_LEFT tap toggles it through stopWatchStartOrStop.
     */
    private void getActionComplicationOnTap(ComplicationPosition complicationId) {
        Log.d(TAG, "getActionComplicationOnTap: " + complicationId);

        ComplicationComponent complicationComponent =
                findComponentByPosition(complicationId);
        if (complicationComponent == null) {
            Log.d(TAG, "getActionComplicationOnTap: no found external complication for " + complicationId);
        } else {
            String complicationTypeEnumAsString = complicationComponent.getComplicationTypeEnumName();
            if (ComplicationType.EXTERNAL.toString().equals(complicationTypeEnumAsString)) {
                Log.d(TAG, "getActionComplicationOnTap: found external complication: " + complicationComponent.getComplicationTypeEnumName());
                // The position's ordinal is passed as the complication id, so reordering
                // ComplicationPosition changes which id the base class receives.
                onComplicationTap(complicationComponent.getComplicationPosition().ordinal());
            } else if (ComplicationType.WEATHER.toString().equals(complicationTypeEnumAsString)) {
                showForecast();
            } else if (ComplicationType.FIT_STEPS.toString().equals(complicationTypeEnumAsString)) {
                showFitSteps();
            } else if (ComplicationType.FIT_DISTANCE.toString().equals(complicationTypeEnumAsString)) {
                showFitDistance();
            } else if (ComplicationType.FIT_CALORIES.toString().equals(complicationTypeEnumAsString)) {
                showFitCalories();
            } else if (ComplicationType.FIT_WALKING.toString().equals(complicationTypeEnumAsString)) {
                showFitWalking();
            } else if (ComplicationType.FIT_RUNNING.toString().equals(complicationTypeEnumAsString)) {
                showFitRunning();
            } else if (ComplicationType.FIT_BIKING.toString().equals(complicationTypeEnumAsString)) {
                showFitBiking();
            } else if (ComplicationType.FIT_STATS.toString().equals(complicationTypeEnumAsString)) {
                showTodayActivity();
            } else if (ComplicationType.COFFEE_COUNTER.toString().equals(complicationTypeEnumAsString)) {
                increaseCoffeeCounter();
            } else if (ComplicationType.WATER_COUNTER.toString().equals(complicationTypeEnumAsString)) {
                increaseWaterCounter();
            } else if (ComplicationType.STOPWATCH.toString().equals(complicationTypeEnumAsString) &&
                    complicationComponent.getSelectedComponent() != null) {
                StopwatchComponent stopwatch = (StopwatchComponent) complicationComponent.getSelectedComponent();
                stopwatch.resetStopWatch();
            }
        }
    }

    private void increaseCoffeeCounter() {
        // Both counters change ConfigData in memory with no upper bound here.
        ConfigData.get().currentCoffee++;
    }

    private void increaseWaterCounter() {
        ConfigData.get().currentWater++;
    }


    /**
     * Linear scan of the registered components that skips everything that is not a
     * ComplicationComponent. It returns null when nothing matches, which is always the case before
     * onCreateComponents fills the list and after onDestroy clears it. Both callers check for that
     * null.
     */
    private ComplicationComponent findComponentByPosition(ComplicationPosition complicationId) {
        for (Component component : components) {
            ComplicationComponent complicationComponent = null;
            if (component instanceof ComplicationComponent) {
                complicationComponent = (ComplicationComponent) component;
                if (complicationComponent.getComplicationPosition().equals(complicationId)) {
                    return complicationComponent;
                }
            }
        }
        return null;
    }

    /**
     * Each activity helper switches the view and then asks activityViewComponent to reload. The
     * calendar helpers below only switch the view, and showForecast reloads forecastComponent
     * instead.
     */
    private void showFitBiking() {
        setOptionView(WatchOption.ACTIVITY_BIKING);
        activityViewComponent.reloadData();
    }

    private void showFitRunning() {
        setOptionView(WatchOption.ACTIVITY_RUNNING);
        activityViewComponent.reloadData();

    }

    private void showFitWalking() {
        setOptionView(WatchOption.ACTIVITY_WALKING);
        activityViewComponent.reloadData();

    }

    private void showFitCalories() {
        setOptionView(WatchOption.CALORIES);
        activityViewComponent.reloadData();
    }

    private void showFitDistance() {
        setOptionView(WatchOption.DISTANCE);
        activityViewComponent.reloadData();
    }

    private void showFitSteps() {
        setOptionView(WatchOption.STEPS);
        activityViewComponent.reloadData();
    }

    private void showMonthActivity() {
        setOptionView(WatchOption.MONTH_VIEW);

    }

    private void showWeekActivity() {
        setOptionView(WatchOption.WEEK_VIEW);

    }

    private void showTodayActivity() {
        setOptionView(WatchOption.TODAY_VIEW);
    }

    private void showForecast() {
        setOptionView(WatchOption.FORECAST);
        forecastComponent.reloadData();
    }

    /**
     * The palette is changed first and backgroundColor is read afterwards, so the value sent under
     * BG_INTERACTIVE_COLOR is the one stored after the change, sent as a DataMap through Sender.
     */
    private void setColorPallet() {
        ColorPalletUtil.setColorPallet();
        DataMap dataMap = new DataMap();
        dataMap.putInt("BG_INTERACTIVE_COLOR", ConfigData.get().backgroundColor);
        Sender.sendDataMap(this, dataMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the list makes findComponentByPosition return null from here on; the listed
        // fields are then dropped individually.
        getComponents().clear();
        backComponent = null;
        lockerComponent = null;
        backgroundComponent = null;
        forecastComponent = null;
        activityViewComponent = null;
        totalViewComponent = null;
        leftComplication = null;
        rightComplication = null;
    }
}
