package watch.richface.shared.weather;

import android.content.Context;
import android.location.Location;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import watch.richface.shared.R;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;

/**
 * Fetches the current weather and the coming days' forecast for a location from the weather
 * service at R.string.api_base_url, asking the provider chosen in the settings.
 */
public class WeatherUtil {

    private static final int FORECAST_DAYS = 4;

    /** The service's condition names, in the order of the icons in R.array.weatherIconIds. */
    private static final List<String> CONDITIONS = Arrays.asList("clear", "partly_cloudy", "cloudy", "rain", "storm", "snow");

    interface WeatherService {
        @GET("weather")
        Call<Forecast> getWeather(@Query("provider") String provider, @Query("lat") double latitude, @Query("lon") double longitude, @Query("days") int days);
    }

    static class Forecast {
        String city;
        Day current;
        List<Day> daily;
    }

    static class Day {
        long time;
        float temp;
        double max;
        double min;
        String condition;
    }

    /**
     * Blocks until the service answers; throws when it cannot be reached or gives no weather.
     */
    public static CurrentWeatherData getWeather(Context context, Location location) throws IOException {
        Forecast forecast = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WeatherService.class)
                .getWeather(WeatherConstants.getInstance().getProvider(context).name(), location.getLatitude(), location.getLongitude(), FORECAST_DAYS)
                .execute()
                .body();
        if (forecast == null || forecast.current == null) {
            throw new IOException("No weather for " + location);
        }
        CurrentWeatherData data = new CurrentWeatherData();
        data.city = forecast.city;
        data.temp = forecast.current.temp;
        data.symbol = getSymbol(forecast.current.condition);
        for (Day day : forecast.daily) {
            data.dayForecasts.add(new DayForecast(day.max, day.min, getSymbol(day.condition), TimeUnit.SECONDS.toMillis(day.time)));
        }
        return data;
    }

    /** An unknown condition shows the first icon. */
    private static int getSymbol(String condition) {
        return Math.max(0, CONDITIONS.indexOf(condition));
    }
}
