/*
 * Distance units, each with a title string resource and a short display label ("km" or "mi").
 * getUnitByName maps a stored constant name back to its unit, and the match is case-sensitive:
 * "km" and null both fall back to MILES.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum DistanceUnit {

    KM(R.string.title_settings_km, "km"),
    MILES(R.string.title_settings_miles, "mi");

    private int resourceId;
    private String shortCode;

    DistanceUnit(int resourceId, String shortCode) {
        this.resourceId = resourceId;
        this.shortCode = shortCode;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getShortCode() {
        return shortCode;
    }

    /**
     * A null or unknown name gives MILES.
     */
    public static DistanceUnit getUnitByName(String enumName) {
        for (DistanceUnit unit : values()) {
            if (unit.toString().equals(enumName)) {
                return unit;
            }
        }
        return MILES;
    }
}
