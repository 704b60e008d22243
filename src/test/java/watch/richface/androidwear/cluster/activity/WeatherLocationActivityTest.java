/*
 * Drives WeatherLocationActivity through its search box under Robolectric. search() types a query,
 * submits it with the Done action, drains the main looper, lays the result list out and reads back
 * the row texts. The first test clicks a row, then checks the stored preferences, the started
 * WeatherUpdateJob and that the activity finishes. It then fetches weather through
 * UpdateWearWeatherServiceTest's helpers and reads the city from ConfigData. The second test
 * checks that an empty query clears a list that a previous search had filled.
 */
package watch.richface.androidwear.cluster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StandInServer;
import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.job.WeatherUpdateJob;
import watch.richface.androidwear.cluster.service.UpdateWearWeatherServiceTest;
import watch.richface.shared.settings.ConfigData;

/** The watch's weather location search: type, list, pick; the next weather is for the picked place. */
@RunWith(RobolectricTestRunner.class)
public class WeatherLocationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherLocationActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandInServer.start();
        // Makes any AsyncTask the activity starts run its background step at once on the calling
        // thread, so its result is posted before search() idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.setupActivity(WeatherLocationActivity.class);
        list = activity.findViewById(R.id.locationRecycleView);
    }

    private List<String> search(String query) {
        EditText text = activity.findViewById(R.id.locationText);
        text.setText(query);
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView only creates its row views during layout, so without this measure and
        // layout getChildCount() would stay zero even with results in the adapter.
        list.measure(480, 480);
        list.layout(0, 0, 480, 480);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that fit in the 480 px box exist as children, and each one is read as a
            // TextView.
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void pickedPlaceIsStoredStartsTheWeatherJobAndIsWhereTheNextWeatherIsFor() {
        UpdateWearWeatherServiceTest.setDeviceLocation(47.37, 8.54);
        List<String> names = search("new");
        assertEquals("[New York, Newcastle]", names.toString());

        // Index 1 is Newcastle, the second row in the order asserted above.
        list.getChildAt(1).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("CUSTOM", prefs.getString("WEATHER_LOCATION", null));
        assertEquals("Newcastle", prefs.getString("SELECTED_CITY", null));
        // The coordinates come back as floats, so they are compared within 1e-4.
        assertEquals(54.9783f, prefs.getFloat("LATITUDE", 0), 1e-4);
        assertEquals(-1.6178f, prefs.getFloat("LONGITUDE", 0), 1e-4);
        assertEquals(WeatherUpdateJob.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        UpdateWearWeatherServiceTest.fetchWeather();
        assertEquals("Newcastle", ConfigData.get().currentWeatherData.city);
    }

    @Test
    public void emptyQueryListsNothing() {
        // The non-empty search first yields one row, so the empty search that follows has to clear
        // a filled list rather than pass on a list that was empty anyway.
        assertEquals(1, search("Zur").size());
        assertTrue(search("").isEmpty());
    }
}
