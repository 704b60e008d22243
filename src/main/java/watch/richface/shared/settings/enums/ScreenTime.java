/*
 * Choices for how long the screen stays interactive, each with an icon and a title resource.
 * getTime() is in seconds, and DEFAULT carries 0, so code reading it must treat zero as "use the
 * system setting" rather than as a zero-second timeout. getScreenTimeByName turns a stored
 * constant name back into a choice.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

/**
 * How long the screen stays interactive; getTime() is in seconds, 0 for the system default.
 */
public enum ScreenTime {

    DEFAULT(0, R.drawable.ic_settings_screen_time_default, R.string.title_screen_time_default),
    /**
     * 30 and 60 are seconds, so MINUTE_1 is 1 × 60.
     */
    SECONDS_30(30, R.drawable.ic_time_sec_30, R.string.title_time_sec_30),
    MINUTE_1(60, R.drawable.ic_time_min_1, R.string.title_time_min_1);

    private long time;
    private int iconId;
    private int resourceId;

    ScreenTime(long time, int iconId, int resourceId) {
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
     * A null or unknown name gives DEFAULT.
     */
    public static ScreenTime getScreenTimeByName(String enumName) {
        // The match is exact and case-sensitive: "minute_1" falls through to DEFAULT.
        for (ScreenTime screenTime : values()) {
            if (screenTime.toString().equals(enumName)) {
                return screenTime;
            }
        }
        return DEFAULT;
    }
}
