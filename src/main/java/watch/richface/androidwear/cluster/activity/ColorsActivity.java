/*
 * Top-level color menu with two rows, interactive and ambient, each opening ColorViewsActivity
 * with EXTRA_INTERACTIVE set to true or false. The rows are built in onResume rather than
 * onCreate, and taps go through the base class handling.
 */
package watch.richface.androidwear.cluster.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;

public class ColorsActivity extends BaseSettingsWearableActivity {

    private static final String TAG = "ColorsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics.logEvent("WEAR_COLOR_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_colors);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }


    @Override
    public void loadSettingItems() {
        List<SettingsItem> items = new ArrayList<>();

        // Two separate intents are needed, because each one carries its own EXTRA_INTERACTIVE
        // value.
        Intent interactiveColorsIntent = new Intent(this, ColorViewsActivity.class);
        interactiveColorsIntent.putExtra("EXTRA_INTERACTIVE", true);

        Intent ambientColorsIntent = new Intent(this, ColorViewsActivity.class);
        ambientColorsIntent.putExtra("EXTRA_INTERACTIVE", false);


        // The request codes 0 and 1 matter: the two intents differ only in their extras, which
        // PendingIntent matching ignores. With one shared code, the FLAG_CANCEL_CURRENT call for
        // the ambient row would cancel this row's PendingIntent.
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_interactive,
                getString(R.string.title_settings_interactive),
                PendingIntent.getActivity(this, 0, interactiveColorsIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT),
                "KEY_INTERACTIVE"));
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_ambient,
                getString(R.string.title_settings_ambient),
                PendingIntent.getActivity(this, 1, ambientColorsIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT),
                "KEY_AMBIENT"));
        settingItemListView.setSettingsItems(items);
    }

    @Override
    protected boolean loadItemsOnCreateView() {
        return false;
    }

    /**
     * loadItemsOnCreateView returns false, so this is the only place the rows are built, and each
     * resume rebuilds them and redraws the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSettingItems();
        settingItemListView.getAdapter().notifyDataSetChanged();

    }

}
