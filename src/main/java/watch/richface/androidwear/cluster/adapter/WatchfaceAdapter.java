/*
 * Holds the list it is given and binds position n to the nth Watch in it, with Picasso loading
 * each image into the row's ImageView. Items are only ever appended, through addAll, which reports
 * just the inserted range so the RecyclerView updates only the new rows.
 */
package watch.richface.androidwear.cluster.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.shared.json.Watch;

/**
 * Grid items of the watch-face catalogue: each shows its picture and name.
 */
public class WatchfaceAdapter extends RecyclerView.Adapter<WatchfaceAdapter.ViewHolder> {
    private final List<Watch> watches;

    public WatchfaceAdapter(List<Watch> watches) {
        this.watches = watches;
    }

    public void addAll(List<Watch> items) {
        // The size must be read before appending. With 4 watches held and 3 added, start is 4 and
        // the call reports positions 4 to 6 as notifyItemRangeInserted(4, 3).
        int start = watches.size();
        watches.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_watchface, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Watch watch = watches.get(position);
        holder.name.setText(watch.getName());
        // A new load is requested on every bind, so a recycled holder gets the image for its new
        // position.
        Picasso.with(holder.image.getContext()).load(watch.getImage()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return watches.size();
    }

    /**
     * The child views are looked up once per holder, when it is created, and reused on each later
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.watchface_name);
            image = itemView.findViewById(R.id.watchface_image);
        }
    }
}
