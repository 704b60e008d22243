/*
 * retrieveLocation chooses between the stored custom coordinates and the device's newest
 * last-known fix, then hands the result to a MyLocationCallback on the main thread.
 * findLocationsAutocomplete queries the places path with a blocking Retrofit call and passes the
 * parsed PlaceResult to a FoundLocationListener. Nothing is cached between calls: each search
 * builds its own Retrofit client.
 */
package watch.richface.shared.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import watch.richface.androidwear.cluster.application.RichfaceApplication;
import watch.richface.shared.R;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;

/**
 * Finds the place to fetch weather for, and searches places by name through the place-search
 * service at R.string.api_base_url.
 */
public class LocationUtil {

    private static final String TAG = "LocationUtil";

    public interface FoundLocationListener {
        void onSuccessResult(PlaceResult result);
    }

    interface PlaceService {
        @GET("places")
        Call<PlaceResult> findPlaces(@Query("query") String query);
    }

    /**
     * Delivers the custom place when the weather location is CUSTOM, else the newest last known
     * location of the enabled providers, or null, on the main thread.
     */
    public static void retrieveLocation(Context context, final MyLocationCallback callback) {
        final Location location;
        // The location type comes from the stored weather settings, or from WeatherConstants'
        // default when it was never saved.
        if (WeatherLocation.CUSTOM.equals(WeatherConstants.getLocationType(context))) {
            location = new Location(WeatherLocation.CUSTOM.toString());
            // Unsaved coordinates default to 0, so a custom type with no saved place gives
            // latitude 0 and longitude 0.
            location.setLatitude(PreferencesUtil.getPrefs(context, "LATITUDE", 0f));
            location.setLongitude(PreferencesUtil.getPrefs(context, "LONGITUDE", 0f));
        } else {
            location = getLastKnownLocation(context);
        }
        // Always posted rather than called directly, so the callback runs after this method
        // returns, even when called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRetrieveLocation(location);
            }
        });
    }

    private static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Passing true lists only enabled providers, so the last fix of a disabled provider is
            // skipped.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest time; for example, fixes timed 1000 and 5000 keep
                // the one at 5000.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // The fix found so far is returned, null if the first lookup threw.
            Log.d(TAG, "getLastKnownLocation: no location permission");
        }
        return best;
    }

    /**
     * Blocks until the search answers, then passes its result to the listener; nothing is passed
     * when the service cannot be reached.
     */
    public static void findLocationsAutocomplete(String query, FoundLocationListener listener) {
        try {
            // execute() blocks the calling thread, so this must run off the main thread, where
            // Android refuses network access.
            PlaceResult result = new Retrofit.Builder()
                    .baseUrl(RichfaceApplication.getAppContext().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PlaceService.class)
                    .findPlaces(query)
                    .execute()
                    .body();
            // body() is null for a non-2xx response, so the listener can receive null.
            listener.onSuccessResult(result);
        } catch (IOException e) {
            // Logged only; the caller gets no sign of the failure.
            Log.d(TAG, "findLocationsAutocomplete: " + e);
        }
    }
}
