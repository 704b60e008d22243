/*
 * Temperature units, each with a title resource and a short label made of CommonConstants.DEGREE
 * followed by "C" or "F". CurrentWeatherData compares its unit string with CELSIUS.name(), so
 * units are stored and passed around as constant names.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;
import watch.richface.shared.settings.constants.CommonConstants;

public enum WeatherUnit {

    CELSIUS(R.string.title_weather_celsius, CommonConstants.DEGREE + "C"),
    FAHRENHEIT(R.string.title_weather_fahrenheit, CommonConstants.DEGREE + "F");

    private int resourceId;
    private String shortCode;

    WeatherUnit(int resourceId, String shortCode) {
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
     * A null or unknown name gives CELSIUS.
     */
    public static WeatherUnit getUnitByName(String enumName) {
        // The match is exact and case-sensitive: "celsius" or null gives CELSIUS.
        for (WeatherUnit unit : values()) {
            if (unit.toString().equals(enumName)) {
                return unit;
            }
        }
        return CELSIUS;
    }
}
