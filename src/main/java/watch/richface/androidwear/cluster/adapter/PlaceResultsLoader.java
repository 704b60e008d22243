/*
 * Follows the usual AsyncTaskLoader caching pattern. deliverResult remembers each result.
 * onStartLoading hands the remembered list back at once and loads again only when nothing is held
 * or the content has changed. Stopping or resetting cancels a load in progress. loadInBackground
 * gathers the places from each result the search callback reports into one list.
 */
package watch.richface.androidwear.cluster.adapter;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

import watch.richface.shared.location.LocationUtil;
import watch.richface.shared.location.Place;
import watch.richface.shared.location.PlaceResult;

/**
 * Searches places for one query, as WeatherLocationActivity's loader does, and keeps the last
 * result to hand back when started again.
 */
public class PlaceResultsLoader extends AsyncTaskLoader<List<Place>> {

    private String mQuery;
    private List<Place> mResults;

    public PlaceResultsLoader(String query, Context context) {
        super(context);
        mQuery = query;
    }

    @Override
    public List<Place> loadInBackground() {
        final List<Place> places = new ArrayList<Place>();
        LocationUtil.findLocationsAutocomplete(mQuery, new LocationUtil.FoundLocationListener() {
            @Override
            public void onSuccessResult(PlaceResult result) {
                // Null results are skipped, so a search that reports nothing yields an empty list,
                // never null.
                if (result != null) {
                    places.addAll(result.place);
                }
            }
        });
        return places;
    }

    @Override
    public void deliverResult(List<Place> results) {
        // Kept even while the loader is stopped, so the next onStartLoading can deliver it without
        // searching again.
        mResults = results;
        if (isStarted()) {
            super.deliverResult(results);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mResults != null) {
            deliverResult(mResults);
        }
        // takeContentChanged also clears the changed flag, so one content change causes one
        // reload.
        if (takeContentChanged() || mResults == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
    }
}
