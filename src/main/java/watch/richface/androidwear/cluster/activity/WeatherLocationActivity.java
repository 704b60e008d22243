/*
 * Lets the user search for a place by typing on the watch and pick one as a custom weather
 * location. Pressing Enter, Done or Next in the text field restarts loader 0 with the query. The
 * ResultsLoader then fetches matching places on a background thread, and onLoadFinished hands them
 * to the adapter for display. Picking a place stores its name and coordinates in preferences,
 * starts a weather update job at once and closes the activity.
 */
package watch.richface.androidwear.cluster.activity;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.WearableRecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.adapter.LocationRecyclerAdapter;
import watch.richface.androidwear.cluster.job.WeatherUpdateJob;
import watch.richface.androidwear.cluster.util.Controller;
import watch.richface.shared.location.LocationUtil;
import watch.richface.shared.location.Place;
import watch.richface.shared.location.PlaceResult;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.WeatherLocation;

public class WeatherLocationActivity extends WearableActivity implements LoaderManager.LoaderCallbacks<List<Place>> {

    private static final String TAG = "WeatherLocationActivity";

    @BindView(R.id.locationText)
    EditText locationEditText;

    @BindView(R.id.locationRecycleView)
    WearableRecyclerView locationsRecyclerView;

    private LocationRecyclerAdapter locationRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_location);
        ButterKnife.bind(this);

        this.locationRecyclerAdapter = new LocationRecyclerAdapter(new Controller(this));
        this.locationsRecyclerView.setAdapter(this.locationRecyclerAdapter);

        this.locationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this fires on a hardware Enter key event, or on the
                // keyboard's Done or Next action even when event is null.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    Bundle args = new Bundle();
                    args.putString("query", textView.getText().toString());
                    // restartLoader drops any earlier loader with id 0 and its results, so each
                    // submitted query starts a fresh search; the "query" key must match the one
                    // onCreateLoader reads.
                    WeatherLocationActivity.this.getLoaderManager().restartLoader(0,args,WeatherLocationActivity.this);

                }
                // Returning false leaves the action unconsumed, so the default keyboard handling
                // still runs.
                return false;
            }
        });
    }

    public void onPlaceSelected(Place selectedPlace) {
        // Marks the weather location setting as CUSTOM, then stores the chosen name and centroid;
        // the casts narrow each double coordinate to float, which keeps about seven significant
        // digits.
        PreferencesUtil.savePrefs(this, "WEATHER_LOCATION", WeatherLocation.CUSTOM.toString());

        PreferencesUtil.savePrefs(this, "SELECTED_CITY", selectedPlace.name);
        PreferencesUtil.savePrefs(this, "LATITUDE", (float) selectedPlace.centroid.latitude);
        PreferencesUtil.savePrefs(this, "LONGITUDE", (float) selectedPlace.centroid.longitude);

        WeatherUpdateJob.startJobNow(this);

        this.finish();
    }

    @Override
    public Loader<List<Place>> onCreateLoader(int i, Bundle bundle) {
        // The only loader request here is the restartLoader call in the editor listener, which
        // always passes a bundle carrying "query", so bundle is read without a null check.
        String query = bundle.getString("query");
            return new ResultsLoader(query, this);
    }

    @Override
    public void onLoadFinished(Loader<List<Place>> loader, List<Place> places) {
        // Replaces the whole list shown; onLoaderReset passes null, which leaves the adapter
        // reporting zero rows.
        this.locationRecyclerAdapter.setPlaceList(places);
    }

    @Override
    public void onLoaderReset(Loader<List<Place>> loader) {
        this.locationRecyclerAdapter.setPlaceList(null);
    }


    /**
     * Runs one autocomplete query and caches its last result, so the result can be redelivered
     * when the activity starts again without searching a second time.
     */
    private static class ResultsLoader extends AsyncTaskLoader<List<Place>> {

        private String mQuery;
        private List<Place> mResults;

        public ResultsLoader(String query, Context context) {
            super(context);
            mQuery = query;
        }

        @Override
        public List<Place> loadInBackground() {
            // The listener appends the places of each non-null PlaceResult to this list, which is
            // what the method returns.
            final List<Place> places = new ArrayList<Place>();
            LocationUtil.findLocationsAutocomplete(mQuery, new LocationUtil.FoundLocationListener() {
                @Override
                public void onSuccessResult(PlaceResult result) {
                    if (result != null) {
                        places.addAll(result.place);
                    }
                }
            });

            return places;
        }

        @Override
        public void deliverResult(List<Place> results) {
            // Results are always cached, but passed on to the callbacks only while the loader is
            // started; a stopped loader keeps them for onStartLoading.
            mResults = results;

            if (isStarted()) {
                super.deliverResult(results);
            }
        }

        @Override
        protected void onStartLoading() {
            // Cached results are handed over at once; a fresh load runs only when nothing is
            // cached or a content change was flagged, so returning to the activity does not repeat
            // the search.
            if (mResults != null) {
                deliverResult(mResults);
            }

            if (takeContentChanged() || mResults == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Cancels an in-flight background load; onReset also goes through here after the base
            // reset.
            cancelLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();
            onStopLoading();
        }
    }
}
