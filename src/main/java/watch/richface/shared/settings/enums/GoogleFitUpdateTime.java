/*
 * Refresh intervals for Google Fit data, each with an icon and a title resource. Times are
 * seconds, not milliseconds, so a caller scheduling with them must convert. getTimeByName turns a
 * stored constant name back into an interval by exact, case-sensitive match.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

/**
 * How often Google Fit data is refreshed; getTime() is in seconds.
 */
public enum GoogleFitUpdateTime {

    /**
     * 900 is 15 × 60 seconds, 1800 is 30 × 60 and 3600 is 60 × 60.
     */
    MIN_15(900, R.drawable.ic_time_min_15, R.string.title_time_min_15),
    MIN_30(1800, R.drawable.ic_time_min_30, R.string.title_time_min_30),
    HOUR_1(3600, R.drawable.ic_time_hour_1, R.string.title_time_hour_1);

    private long time;
    private int iconId;
    private int resourceId;

    GoogleFitUpdateTime(long time, int iconId, int resourceId) {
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
     * A null or unknown name gives MIN_30.
     */
    public static GoogleFitUpdateTime getTimeByName(String enumName) {
        // Lowercase "min_15" matches nothing and yields MIN_30.
        for (GoogleFitUpdateTime updateTime : values()) {
            if (updateTime.toString().equals(enumName)) {
                return updateTime;
            }
        }
        return MIN_30;
    }
}
