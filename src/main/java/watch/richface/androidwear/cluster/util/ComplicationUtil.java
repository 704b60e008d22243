/*
 * Builds the watch-face component for a chosen complication type and initialises it at a given
 * position. One switch maps each type to its component class and creates it with the context and,
 * for every type except weather, the complication's watch position. It then calls initComponent
 * with the layout position, so the result is ready to draw. NONE and any type without a case
 * return null, so callers must handle a null component.
 */
package watch.richface.androidwear.cluster.util;

import android.content.Context;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.ui.component.base.Component;
import watch.richface.androidwear.cluster.ui.component.complication.BatteryWatchAndPhoneComponent;
import watch.richface.androidwear.cluster.ui.component.complication.BatteryWatchComponent;
import watch.richface.androidwear.cluster.ui.component.complication.BikingComponent;
import watch.richface.androidwear.cluster.ui.component.complication.CaloriesComponent;
import watch.richface.androidwear.cluster.ui.component.complication.CoffeeCounterComponent;
import watch.richface.androidwear.cluster.ui.component.complication.DateComponent;
import watch.richface.androidwear.cluster.ui.component.complication.DistanceComponent;
import watch.richface.androidwear.cluster.ui.component.complication.ExternalComponent;
import watch.richface.androidwear.cluster.ui.component.complication.HourDigitalComponent;
import watch.richface.androidwear.cluster.ui.component.complication.PhoneBatteryComponent;
import watch.richface.androidwear.cluster.ui.component.complication.RunningComponent;
import watch.richface.androidwear.cluster.ui.component.complication.StatsComponent;
import watch.richface.androidwear.cluster.ui.component.complication.StepsComponent;
import watch.richface.androidwear.cluster.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.cluster.ui.component.complication.WalkingComponent;
import watch.richface.androidwear.cluster.ui.component.complication.WaterCounterComponent;
import watch.richface.androidwear.cluster.ui.component.complication.WeatherComponent;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

/**
 * Utility class for complication handling
 */
public class ComplicationUtil {

    /**
     * Creates a new component based on provided complication type
     *
     * @param context The context.
     * @param selectedComplicationType The complication type.
     * @param complicationPosition The complication position.
     * @param complicationWatchPosition The complication watchPosition.
     *
     * @return the complication component
     */
    public static Component createComplicationComponent(Context context, ComplicationType selectedComplicationType,
                                                     Position complicationPosition,ComplicationPosition complicationWatchPosition) {
        // Starts as null, so NONE or any type not handled below returns null.
        Component complicationComponent = null;

        // Switching on a null enum throws NullPointerException, so the type must not be null.
        switch (selectedComplicationType) {
            case EXTERNAL:
                complicationComponent = new ExternalComponent(context,complicationWatchPosition);
                // Each component gets initComponent straight after it is constructed; in the
                // walking, water and weather components, that call stores the position and builds
                // the paints their drawing reads.
                complicationComponent.initComponent(complicationPosition);
                break;
            case NONE:
                // No component is built for NONE, and the caller receives null.
                complicationComponent = null;
                break;
            case DATE:
                // From here on the two position arguments differ: the ComplicationPosition value
                // goes to the constructor and the layout Position goes to initComponent.
                complicationComponent = new DateComponent(context, complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case DIGITAL_TIME:
                complicationComponent = new HourDigitalComponent(context, complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case WEATHER:
                // WeatherComponent takes only the context, so the watch position is not passed to
                // it; its initComponent still receives the layout position.
                complicationComponent = new WeatherComponent(context);
                complicationComponent.initComponent(complicationPosition);
                break;
            case WATCH_BATTERY:
                complicationComponent = new BatteryWatchComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case PHONE_BATTERY:
                complicationComponent = new PhoneBatteryComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case WATCH_PHONE_BATTERY:
                complicationComponent = new BatteryWatchAndPhoneComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case FIT_STEPS:
                complicationComponent = new StepsComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case FIT_DISTANCE:
                complicationComponent = new DistanceComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case FIT_CALORIES:
                complicationComponent = new CaloriesComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case FIT_WALKING:
                // Builds the walking complication: an icon, a progress ring against the walking
                // goal and the formatted walking duration.
                complicationComponent = new WalkingComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case FIT_RUNNING:
                complicationComponent = new RunningComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case FIT_BIKING:
                complicationComponent = new BikingComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case FIT_STATS:
                complicationComponent = new StatsComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case STOPWATCH:
                complicationComponent = new StopwatchComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case COFFEE_COUNTER:
                complicationComponent = new CoffeeCounterComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
            case WATER_COUNTER:
                // Builds the water complication: a "water" title with the current count below it.
                complicationComponent = new WaterCounterComponent(context,complicationWatchPosition);
                complicationComponent.initComponent(complicationPosition);
                break;
        }

        // The result is null for NONE or an unhandled type, and otherwise an already initialised
        // component.
        return complicationComponent;
    }


}
