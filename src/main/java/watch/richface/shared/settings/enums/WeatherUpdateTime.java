/*
 * Weather refresh intervals, each with an icon and a title resource. getTime() is in seconds.
 * getTimeByName maps a stored constant name back to its interval, and any name that is not an
 * exact, case-sensitive match gives HOUR_1.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

/**
 * How often the weather is refreshed; getTime() is in seconds.
 */
public enum WeatherUpdateTime {

    MIN_30(1800, R.drawable.ic_time_min_30, R.string.title_time_min_30),
    HOUR_1(3600, R.drawable.ic_time_hour_1, R.string.title_time_hour_1),
    /**
     * 10800 is 3 × 3600 seconds.
     */
    HOUR_3(10800, R.drawable.ic_time_hour_3, R.string.title_time_hour_3);

    private long time;
    private int iconId;
    private int resourceId;

    WeatherUpdateTime(long time, int iconId, int resourceId) {
        this.time = time;
        this.iconId = iconId;
        this.resourceId = resourceId;
    }

    public long getTime() {
        return time;
    }

    public int getIconId() {
        return iconId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * A null or unknown name gives HOUR_1.
     */
    public static WeatherUpdateTime getTimeByName(String enumName) {
        // Lowercase "hour_3" matches nothing and yields HOUR_1.
        for (WeatherUpdateTime updateTime : values()) {
            if (updateTime.toString().equals(enumName)) {
                return updateTime;
            }
        }
        return HOUR_1;
    }
}
