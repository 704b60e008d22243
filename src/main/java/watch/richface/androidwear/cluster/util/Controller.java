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
     * @param standaloneMainActivity the standalone main activity
     */
    public Controller(WeatherLocationActivity standaloneMainActivity) {
        mView = standaloneMainActivity;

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
