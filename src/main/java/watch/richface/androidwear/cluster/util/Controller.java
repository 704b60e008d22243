package watch.richface.androidwear.cluster.util;

import watch.richface.androidwear.cluster.activity.WeatherLocationActivity;
import watch.richface.shared.location.Place;

/**
 * Forwards place selections to the weather location activity.
 */
public class Controller {

    private WeatherLocationActivity mView;

    /**
     * Instantiates a new controller.
     *
     * @param weatherLocationActivity the weather location activity
     */
    public Controller(WeatherLocationActivity weatherLocationActivity) {
        mView = weatherLocationActivity;

    }

    /**
     * Passes the selected place to the view
     *
     * @param place the selected place
     */
    public void itemSelected(Place place) {
        // Forwards to the activity given at construction.
        mView.onPlaceSelected(place);
    }
}
