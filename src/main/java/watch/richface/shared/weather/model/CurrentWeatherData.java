package watch.richface.shared.weather.model;

import java.util.ArrayList;
import java.util.List;

import watch.richface.shared.settings.enums.WeatherUnit;

/**
 * Current weather and the coming days' forecasts. The temperature is kept in Celsius and given in
 * the unit named by {@link #unit}; symbol is an index into the weather icons.
 */
public class CurrentWeatherData {

    public float temp;
    public int symbol;
    public String city;
    public String unit;
    public List<DayForecast> dayForecasts = new ArrayList<>();

    /**
     * The current temperature in {@link #unit} (Fahrenheit for any unit other than CELSIUS),
     * rounded to one decimal.
     */
    public float getCurrentTemp() {
        float value = WeatherUnit.CELSIUS.name().equals(unit) ? temp : 32 + 1.8f * temp;
        return Math.round(value * 10) / 10f;
    }
}
