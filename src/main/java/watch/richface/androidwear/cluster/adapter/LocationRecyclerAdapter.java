/*
 * Shows a list of Place results as tappable rows of names. Each row inflates item_location and
 * displays the place name. A tap on the text forwards that Place to the Controller. The list is
 * swapped as a whole through setPlaceList, which triggers a full rebind.
 */
package watch.richface.androidwear.cluster.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.util.Controller;
import watch.richface.shared.location.Place;

public class LocationRecyclerAdapter extends RecyclerView.Adapter<LocationRecyclerAdapter.ViewHolder> {

    private static final String TAG = "LocationRecyclerAdapter";

    private List<Place> placeList;
    private Controller controller;

    public LocationRecyclerAdapter(Controller controller) {
        this.controller = controller;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        final View view = inflater.inflate(R.layout.item_location, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        Log.d(TAG, "Element " + i + " set.");

        // The final local pins this row's Place for the click listener; a fresh listener replaces
        // the old one each time a recycled holder is bound.
        final Place selectedPlace = placeList.get(i);
        viewHolder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.itemSelected(selectedPlace);
            }
        });
        viewHolder.mTextView.setText(selectedPlace.name);
    }

    @Override
    public int getItemCount() {
        // A null list, as after a loader reset, counts as zero rows, so no bind is attempted.
        return placeList != null ? placeList.size() : 0;
    }

    /**
     * The list object is kept by reference, not copied, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setPlaceList(List<Place> data) {
        if (data == null) {
            this.placeList = new ArrayList<Place>();
        }
        this.placeList = data;
        this.notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.locationNameTextView);
        }

        @Override
        public String toString() {
            return (String) mTextView.getText();
        }
    }

}
