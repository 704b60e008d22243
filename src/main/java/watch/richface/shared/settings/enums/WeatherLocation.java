package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

/**
 * Where the weather is fetched for: the device location or a city picked by the user.
 */
public enum WeatherLocation {

    AUTOMATIC(R.string.automatic),
    CUSTOM(R.string.title_weather_location_custom);

    private int resourceId;

    WeatherLocation(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * A null or unknown name gives AUTOMATIC.
     */
    public static WeatherLocation getLocationByName(String enumName) {
        for (WeatherLocation location : values()) {
            if (location.toString().equals(enumName)) {
                return location;
            }
        }
        return AUTOMATIC;
    }
}
