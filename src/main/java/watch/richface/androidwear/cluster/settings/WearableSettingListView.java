/*
 * Recycler list of SettingsItemView rows, with an optional header at adapter position 0. The inner
 * adapter gets its count and view types from headerCount(), so while a header exists every item
 * position is shifted by one. setSettingsItems and inflateHeaderView both notify the adapter, so
 * positions are worked out again. Each created holder gets one click handler that reads the
 * holder's current position when tapped and sends header taps and item taps to different
 * callbacks.
 */
package watch.richface.androidwear.cluster.settings;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.WearableRecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.util.SettingsItemUtil;

/**
 * A list of settings rows below an optional header. Each row shows its item's icon and title, and
 * SettingsItemUtil fills in the stored value. Taps report the row's adapter position, header
 * included.
 */
public class WearableSettingListView extends WearableRecyclerView {

    /**
     * The position given to onItemClicked counts the header: with a header, the first item arrives
     * as position 1 while the item passed is settingsItems.get(0).
     */
    public interface ClickListener {
        void onHeaderClicked();

        void onItemClicked(SettingsItem item, int position);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Owned list: setSettingsItems copies the entries in, so adding to or removing from the
     * caller's list later does not reach the adapter.
     */
    private final List<SettingsItem> settingsItems = new ArrayList<>();
    /**
     * Null until inflateHeaderView runs; whether it is set is the only thing headerCount looks at.
     */
    private View headerView;
    private ClickListener clickListener;

    public WearableSettingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new SettingsAdapter());
    }

    public View inflateHeaderView(@LayoutRes int layoutId) {
        // Inflated against this list to get its layout params but not attached, because the
        // adapter hands it out as the header row's view.
        headerView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        getAdapter().notifyDataSetChanged();
        return headerView;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSettingsItems(List<SettingsItem> items) {
        // Clearing and refilling in place keeps the one list instance that the adapter reads.
        settingsItems.clear();
        settingsItems.addAll(items);
        getAdapter().notifyDataSetChanged();
    }

    private int headerCount() {
        // Every position mapping subtracts this value. For example, a header plus 3 items gives a
        // count of 4, and position 2 maps to settingsItems.get(1).
        return headerView == null ? 0 : 1;
    }

    private class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return headerCount() + settingsItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header holder reuses the single headerView instance. Rows inflate the
            // settings_item_view layout, whose root onBindViewHolder casts to SettingsItemView.
            View view = viewType == TYPE_HEADER ? headerView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_view, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured, because holders get
                    // rebound to other positions. NO_POSITION covers a tap made while a data
                    // change is still pending.
                    int position = holder.getAdapterPosition();
                    if (clickListener == null || position == NO_POSITION) {
                        return;
                    }
                    if (position < headerCount()) {
                        clickListener.onHeaderClicked();
                    } else {
                        clickListener.onItemClicked(settingsItems.get(position - headerCount()), position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < headerCount()) {
                // Nothing is bound for the header; its content is left as its owner set it.
                return;
            }
            SettingsItem item = settingsItems.get(position - headerCount());
            SettingsItemView row = (SettingsItemView) holder.itemView;
            row.setIcon(item.iconId);
            row.setTitle(item.title);
            // Called on every bind, after the icon and title are set.
            SettingsItemUtil.loadSettingValues(getContext(), item, row);
        }
    }
}
