/*
 * Weather services offered in the settings, each with an icon and a title resource.
 * getProviderByName turns a stored constant name back into a provider. Only the exact declared
 * name matches, so a renamed constant makes old stored values fall back to OPEN_WEATHER_MAP.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

/**
 * Weather services the user can choose from.
 */
public enum WeatherProviders {

    OPEN_WEATHER_MAP(R.drawable.ic_provider_open_weather_map, R.string.title_provider_open_weather_map),
    YAHOO(R.drawable.ic_provider_yahoo, R.string.title_provider_yahoo);

    private int iconId;
    private int resourceId;

    WeatherProviders(int iconId, int resourceId) {
        this.iconId = iconId;
        this.resourceId = resourceId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * A null or unknown name gives OPEN_WEATHER_MAP.
     */
    public static WeatherProviders getProviderByName(String enumName) {
        // "yahoo" in lowercase does not match YAHOO and yields OPEN_WEATHER_MAP.
        for (WeatherProviders provider : values()) {
            if (provider.toString().equals(enumName)) {
                return provider;
            }
        }
        return OPEN_WEATHER_MAP;
    }
}
