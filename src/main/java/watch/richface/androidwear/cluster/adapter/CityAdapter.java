/*
 * Backs a list of places shown inside a MaterialDialog. getView binds each row's name and gives it
 * a click that calls onPlaceSelected with that row's Place. The context and dialog are held only
 * for that selection step, and setPlaceList swaps in a new set of search results.
 */
package watch.richface.androidwear.cluster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import watch.richface.androidwear.cluster.service.UpdatePhoneWeatherService;
import watch.richface.shared.location.Place;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.util.Sender;

/**
 * Lists found places by name. Tapping one stores it as the custom weather location, sends it to
 * the watch, refreshes the weather, closes the dialog and posts OnLocationSelected.
 */
public class CityAdapter extends BaseAdapter {

    private final Context context;
    private final MaterialDialog dialog;
    private List<Place> placeList;

    public CityAdapter(Context context, MaterialDialog dialog, List<Place> placeList) {
        this.context = context;
        this.dialog = dialog;
        this.placeList = placeList;
    }

    public void setPlaceList(List<Place> data) {
        // A null list is replaced by an empty one, so after this call getCount and getItem always
        // have a list to read.
        this.placeList = data != null ? data : new ArrayList<Place>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return placeList.size();
    }

    @Override
    public Place getItem(int position) {
        return placeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given; the cast holds because rows come from simple_list_item_1,
        // which inflates a single TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        final Place place = getItem(position);
        view.setText(place.name);
        // The listener is set again on every bind, so a recycled row selects the place it now
        // shows, not the one it showed when first inflated.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaceSelected(place);
            }
        });
        return view;
    }

    private void onPlaceSelected(Place place) {
        // Marks the location as CUSTOM with its name and centroid; the coordinates are narrowed
        // from double to float on the way in.
        PreferencesUtil.savePrefs(context, "WEATHER_LOCATION", WeatherLocation.CUSTOM.toString());
        PreferencesUtil.savePrefs(context, "SELECTED_CITY", place.name);
        PreferencesUtil.savePrefs(context, "LATITUDE", (float) place.centroid.latitude);
        PreferencesUtil.savePrefs(context, "LONGITUDE", (float) place.centroid.longitude);
        // The same four keys and values go to the watch in one DataMap, so they arrive together
        // rather than as separate items.
        DataMap dataMap = new DataMap();
        dataMap.putString("WEATHER_LOCATION", WeatherLocation.CUSTOM.toString());
        dataMap.putString("SELECTED_CITY", place.name);
        dataMap.putFloat("LATITUDE", (float) place.centroid.latitude);
        dataMap.putFloat("LONGITUDE", (float) place.centroid.longitude);
        Sender.sendDataMap(context, dataMap);
        // Started only after the preferences above have been written.
        UpdatePhoneWeatherService.startService(context);
        // The dialog closes before the event is posted, so subscribers run with the dialog already
        // dismissed.
        dialog.dismiss();
        EventBus.getDefault().post(new OnLocationSelected());
    }
}
