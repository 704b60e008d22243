/*
 * Face elements a colour can be picked for; the dialog hands one back with the chosen colour.
 */
package watch.richface.androidwear.cluster.component;

public enum ColorPickerComponent {
    WATCH_INTERACTIVE, WATCH_AMBIENT, CIRCLE, HOUR, MINUTE, SECONDS, MONTH_DATE, WEATHER, SMS, CALLS, BATTERY_PHONE, BATTERY_WATCH, MARKERS, HANDS, TEXT_INTERACTIVE, TEXT_AMBIENT, BORDER, BORDER_AMBIENT
}
