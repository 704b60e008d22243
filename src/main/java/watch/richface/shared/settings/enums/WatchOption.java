package watch.richface.shared.settings.enums;

/**
 * What the watch face shows in its main view.
 */
public enum WatchOption {
    CLOCK, FORECAST, ACTIVITY_RUNNING, ACTIVITY_WALKING, ACTIVITY_BIKING, STEPS, CALORIES, DISTANCE,
    WEEK_VIEW, TODAY_VIEW, MONTH_VIEW, STOPWATCH
}
