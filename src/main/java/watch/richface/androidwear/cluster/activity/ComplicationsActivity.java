/*
 * Shows a settings list of three complication slots (top, left and right), each carrying a
 * PendingIntent that opens ComplicationPickerActivity. loadSettingItems builds the list, and
 * onResume calls it and then tells the adapter to redraw, so the rows are rebuilt each time the
 * screen returns to the front. Each slot passes three extras to the picker: a string preference
 * value, the ordinal of its ComplicationPosition as the complication id, and an array of supported
 * types.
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
import watch.richface.shared.settings.enums.ComplicationPosition;

public class ComplicationsActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics.logEvent("WEAR_COMPLICATION_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_complications);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> items = new ArrayList<>();

        // The request codes 0, 3 and 1 differ per slot because PendingIntent matching ignores
        // extras. With one shared code, each later getActivity call with FLAG_CANCEL_CURRENT would
        // cancel the earlier slot's intent. Each slot's string value equals its request code and
        // is also handed to the item.
        items.add(new PendingIntentSettingsItem(
                R.drawable.ic_settings_top_complication,
                getString(R.string.title_settings_top_complication),
                getPendingIntent(0, "0", ComplicationPosition.TOP.ordinal(), getSupportedTypesLeftRightPosition()),
                "0")
        );
        items.add(new PendingIntentSettingsItem(
                R.drawable.ic_settings_left_complication,
                getString(R.string.title_settings_left_complication),
                getPendingIntent(3, "3", ComplicationPosition.LEFT.ordinal(), getSupportedTypesLeftRightPosition()),
                "3")
        );
        items.add(new PendingIntentSettingsItem(
                R.drawable.ic_settings_right_complication,
                getString(R.string.title_settings_right_complication),
                getPendingIntent(1, "1", ComplicationPosition.RIGHT.ordinal(), getSupportedTypesLeftRightPosition()),
                "1")
        );

        settingItemListView.setSettingsItems(items);
    }

    private int[] getAllSupportedTypes() {
        return new int[]{5, 4, 3, 7, 6, 2};
    }

    private int[] getSupportedTypesLeftRightPosition() {
        return new int[]{5, 3, 6, 7, 2};
    }

    private PendingIntent getPendingIntent(final int intentId, final String value, final int complicationId, int[] supportedTypes) {

        Intent complicationPickerIntent = new Intent(this, ComplicationPickerActivity.class);
        complicationPickerIntent.putExtra("EXTRA_COMPLICATION_POSITION_PREF", value);
        complicationPickerIntent.putExtra("EXTRA_COMPLICATION_POSITION_ID", complicationId);
        complicationPickerIntent.putExtra("EXTRA_COMPLICATION_SUPPORTED_TYPES", supportedTypes);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with this request code and builds
        // a new one. The extras set above therefore replace those from a previous load instead of
        // being kept from it.
        return PendingIntent.getActivity(this, intentId, complicationPickerIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    protected boolean loadItemsOnCreateView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every return to this screen, and notifyDataSetChanged then makes
        // the adapter redraw its rows from the new items.
        loadSettingItems();
        settingItemListView.getAdapter().notifyDataSetChanged();
    }
}
