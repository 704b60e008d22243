/*
 * Lists six Google Fit goal settings: steps, walking, running, biking, distance and calories. Each
 * item carries a PendingIntent for GoogleFitGoalsEditActivity, with the goal's preference key in
 * the GOALS_PREF extra, and the same key is passed to the item. The list is built from onResume
 * instead of at view creation, and the adapter is then told to redraw. The rows are therefore
 * rebuilt on each return to this screen, for instance after an edit.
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

public class GoogleFitGoalsActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics.logEvent("WEAR_GOALS_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_google_fit_goals);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> items = new ArrayList<>();

        // Request codes 0 to 5 are distinct because all six intents target the same activity and
        // PendingIntent matching ignores extras. With FLAG_CANCEL_CURRENT, a shared code would
        // cancel the earlier entry's intent each time the next one was built.
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_steps,
                getString(R.string.title_steps), PendingIntent.getActivity(this, 0, getIntent("KEY_GOALS_STEPS"), PendingIntent.FLAG_CANCEL_CURRENT), "KEY_GOALS_STEPS"));
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_walking,
                getString(R.string.title_walking), PendingIntent.getActivity(this, 1, getIntent("KEY_GOALS_WALKING"), PendingIntent.FLAG_CANCEL_CURRENT), "KEY_GOALS_WALKING"));
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_running,
                getString(R.string.title_running), PendingIntent.getActivity(this, 2, getIntent("KEY_GOALS_RUNNING"), PendingIntent.FLAG_CANCEL_CURRENT), "KEY_GOALS_RUNNING"));
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_biking,
                getString(R.string.title_biking), PendingIntent.getActivity(this, 3, getIntent("KEY_GOALS_BIKING"), PendingIntent.FLAG_CANCEL_CURRENT), "KEY_GOALS_BIKING"));
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_distance,
                getString(R.string.title_distance), PendingIntent.getActivity(this, 4, getIntent("KEY_GOALS_DISTANCE"), PendingIntent.FLAG_CANCEL_CURRENT), "KEY_GOALS_DISTANCE"));
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_calories,
                getString(R.string.title_calories), PendingIntent.getActivity(this, 5, getIntent("KEY_GOALS_CALORIES"), PendingIntent.FLAG_CANCEL_CURRENT), "KEY_GOALS_CALORIES"));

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
        settingItemListView.getAdapter().notifyDataSetChanged();
    }

    /**
     * This is a private overload that takes a key. The inherited no-argument getIntent() still
     * returns the intent that started this activity.
     */
    private Intent getIntent(String keyGoals) {
        Intent intent = new Intent(this, GoogleFitGoalsEditActivity.class);
        intent.putExtra("GOALS_PREF", keyGoals);
        return intent;
    }
}
