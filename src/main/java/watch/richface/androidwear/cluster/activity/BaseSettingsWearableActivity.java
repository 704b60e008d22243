/*
 * Base for the watch's settings screens: it inflates the subclass layout, binds the list and
 * container views, fills the list through subclass hooks and forwards taps to SettingsItemUtil
 * after a short delay. While the activity is started, it listens to the default shared preferences
 * and hands each changed key and its value to Sender as a DataMap. Subclasses supply the title,
 * layout and items, and may defer loading by returning false from loadItemsOnCreateView and
 * reloading in onResume. On Wear 2 devices the list is revealed with a circular animation once the
 * first layout pass has sized it.
 */
package watch.richface.androidwear.cluster.activity;

import android.animation.Animator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.wearable.DataMap;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.androidwear.cluster.settings.WearableSettingListView;
import watch.richface.androidwear.cluster.util.SettingsItemUtil;
import watch.richface.androidwear.cluster.util.WearDeviceUtil;
import watch.richface.shared.preference.TypeUtil;
import watch.richface.shared.util.Sender;

public abstract class BaseSettingsWearableActivity extends WearableActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @BindView(R.id.settings_list)
    WearableSettingListView settingItemListView;
    @BindView(R.id.linear_layout_setting_container)
    LinearLayout linearLayoutContainer;
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected static final String TAG = "BaseSettingsWActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, because binding looks up the list and
        // container ids in the inflated layout.
        setContentView(getLayoutId());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ButterKnife.bind(this);

        // The header is inflated into the list itself, and its title text comes from the subclass
        // hook getHeaderTitle.
        TextView headerText = settingItemListView.inflateHeaderView(R.layout.list_header).findViewById(android.R.id.title);
        headerText.setText(getHeaderTitle());

        settingItemListView.setClickListener(new WearableSettingListView.ClickListener() {
            @Override
            public void onHeaderClicked() {

            }

            @Override
            public void onItemClicked(final SettingsItem settingsItem, final int position) {
                Log.d(TAG, "onItemClicked: Setting item: " + settingsItem.title);
                // This dispatches to the subclass override, so a subclass decides whether the base
                // 500 ms handling and analytics run.
                BaseSettingsWearableActivity.this.onItemClicked(settingsItem);

                // The row is refreshed after 600 ms, which is later than the 500 ms delayed item
                // handling, so the redraw comes after that handling has run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        settingItemListView.getAdapter().notifyItemChanged(position);
                    }
                }, 600);
            }
        });
        // Subclasses that return false must load their items themselves, typically in onResume.
        if (loadItemsOnCreateView()) {
            loadSettingItems();
        }

        if (WearDeviceUtil.isWear2()) {
            // The listener removes itself on the first layout pass, so the reveal runs only once,
            // and at a point where the list has a measured width and height.
            linearLayoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    linearLayoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    circularRevealActivity();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        // The listener is registered in onStart and removed in onStop, so preference changes are
        // relayed only while the activity is started.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Request code 0 with FLAG_CANCEL_CURRENT means a second call for the same class cancels the
     * PendingIntent returned by the first call.
     */
    protected PendingIntent getIntent(Context context, Class clazz) {
        return PendingIntent.getActivity(context, 0,
                new Intent(this, clazz), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d(TAG, "onSharedPreferenceChanged() called with: key = [" + key + "]");
        // The value is read back from getAll(), so it keeps its stored type when TypeUtil puts it
        // into the DataMap under the same key; for a removed key, prefsMap.get returns null and
        // that null is passed on as it is.
        Map<String, ?> prefsMap = sharedPreferences.getAll();
        DataMap dataMap = new DataMap();
        TypeUtil.saveObject(dataMap, key, prefsMap.get(key));
        Sender.sendDataMap(this, dataMap);
    }


    /**
     * Uses the same 500 ms delay as onItemClicked.
     */
    protected void finishWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    public abstract String getHeaderTitle();

    public abstract int getLayoutId();

    public abstract void loadSettingItems();

    protected boolean loadItemsOnCreateView() {
        return true;
    }

    /**
     * Default click handling: it hands the item to SettingsItemUtil after 500 ms and logs a
     * WEAR_SELECT_ITEM event at once. Overrides that don't call super skip both steps.
     */
    public void onItemClicked(final SettingsItem settingsItem) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SettingsItemUtil.onItemClicked(BaseSettingsWearableActivity.this, settingsItem);
            }
        }, 500);

        mFirebaseAnalytics.logEvent("WEAR_SELECT_ITEM", null);
    }

    protected void circularRevealActivity() {
        // The reveal grows from the list's top-right corner (x = width, y = 0) to a radius of
        // max(width, height), for example 320 on a 320x320 list, over 500 ms.
        int cx = settingItemListView.getWidth();
        int cy = 0;

        float finalRadius = Math.max(settingItemListView.getWidth(), settingItemListView.getHeight());
        Animator circularReveal = ViewAnimationUtils
                .createCircularReveal(settingItemListView, cx, cy, 0, finalRadius);

        circularReveal.setDuration(500);

        settingItemListView.setVisibility(View.VISIBLE);
        circularReveal.start();
    }
}
