package watch.richface.shared.weather.model;

/**
 * One forecast day: temperatures in Celsius, an index into the weather icons and the day's start
 * in milliseconds.
 */
public class DayForecast {

    public double max;
    public double min;
    public int symbolIcon;
    public long timestamp;

    public DayForecast(double max, double min, int symbolIcon, long timestamp) {
        this.max = max;
        this.min = min;
        this.symbolIcon = symbolIcon;
        this.timestamp = timestamp;
    }
}
