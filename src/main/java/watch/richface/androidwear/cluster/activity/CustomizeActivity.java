/*
 * Shows the customize menu: a Colors entry for every user and, before it, a Complications entry
 * only when ConfigData reports premium. Items are rebuilt in onResume, so the premium check runs
 * again each time the screen comes back to the front.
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
import watch.richface.shared.settings.ConfigData;

public class CustomizeActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics.logEvent("WEAR_CUSTOMIZE_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_customize);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> items = new ArrayList<>();
        // When the user is not premium, Colors is the only item in the list.
        if (ConfigData.get().isPremium()) {
            // Both entries use request code 0 and flag 0, so a matching existing PendingIntent is
            // reused. They still stay distinct because their intents name different activity
            // classes, and matching compares the component.
            items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_complications, getString(R.string.title_settings_complications),
                    PendingIntent.getActivity(this, 0, new Intent(this, ComplicationsActivity.class), 0), null));
        }
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_colors, getString(R.string.title_settings_colors),
                PendingIntent.getActivity(this, 0, new Intent(this, ColorsActivity.class), 0), null));

        settingItemListView.setSettingsItems(items);
    }

    @Override
    protected boolean loadItemsOnCreateView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSettingItems();
    }
}
