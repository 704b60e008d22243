package watch.richface.androidwear.cluster.adapter;

import android.view.ViewGroup;

import java.util.List;

import watch.richface.shared.json.Watch;

/**
 * The phone's watch-face list: the catalogue items of WatchfaceAdapter, each only as wide as its
 * content when the list runs horizontally.
 */
public class RichFaceAdapter extends WatchfaceAdapter {

    private final boolean horizontal;

    public RichFaceAdapter(List<Watch> watches, boolean horizontal) {
        super(watches);
        this.horizontal = horizontal;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (horizontal) {
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return holder;
    }
}
