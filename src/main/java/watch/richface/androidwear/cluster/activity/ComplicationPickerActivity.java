/*
 * Lets the user choose what fills one complication position (top, right, bottom or left) of the
 * watch face. The offered types are prepared for each position before the base onCreate runs, and
 * the position id and preference key come from the launching intent; each offered ComplicationType
 * becomes a row. Tapping a row stores the type's name under the position key. The EXTERNAL type
 * also opens the provider chooser, and on return it stores the chosen provider's name, or NONE's
 * label when there is none, under a key ending in the position id. Other types close the screen
 * after a short delay.
 */
package watch.richface.androidwear.cluster.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.service.CoreWatchFace;
import watch.richface.androidwear.cluster.settings.EnumSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.androidwear.cluster.util.WearDeviceUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

public class ComplicationPickerActivity extends BaseSettingsWearableActivity {

  /**
   * Identifies the provider chooser's result in onActivityResult.
   */
  private static final int PROVIDER_CHOOSER_REQUEST_CODE = 1000;
  private int complicationPositionId;
  private String complicationPositionPref;
  /**
   * Maps a ComplicationPosition ordinal to the types offered at that position. It is filled in
   * loadComplicationTypes and read with the position id from the intent.
   */
  private SparseArray<ComplicationType[]> complicationTypeArray = new SparseArray<>();
  /**
   * Complication data types from the intent, passed unchanged to the provider chooser.
   */
  private int[] supportedTypes;

  /**
   * Fills the map for all four positions, and must run before loadSettingItems, which looks
   * entries up in it.
   */
  public void loadComplicationTypes() {
    complicationTypeArray.put(ComplicationPosition.TOP.ordinal(),
        getComplicationTypes(ComplicationPosition.TOP));

    complicationTypeArray.put(ComplicationPosition.RIGHT.ordinal(),
        getComplicationTypes(ComplicationPosition.RIGHT));
    complicationTypeArray.put(ComplicationPosition.BOTTOM.ordinal(),
        getComplicationTypes(ComplicationPosition.BOTTOM));
    complicationTypeArray.put(ComplicationPosition.LEFT.ordinal(),
        getComplicationTypes(ComplicationPosition.LEFT));
  }

  /**
   * Return the array of complication types offered for the given watch-face position
   */
  private ComplicationType[] getComplicationTypes(ComplicationPosition position) {

    ComplicationType[] complicationType;

    // All four positions get the same list: the Wear 2 list, which starts with EXTERNAL, or the
    // Wear 1 list, which lacks it. Only a position outside these four would get every
    // ComplicationType.
    switch (position) {
      case TOP:
        complicationType =
            WearDeviceUtil.isWear2() ? getComplicationTypesForWear20() : getComplicationTypesForWear10();
        break;
      case RIGHT:
      case BOTTOM:
      case LEFT:
        complicationType =
            WearDeviceUtil.isWear2() ? getComplicationTypesForWear20() : getComplicationTypesForWear10();
        break;
      default:
        complicationType = ComplicationType.values();
        break;
    }

    return complicationType;
  }

  @NonNull
  private ComplicationType[] getComplicationTypesForWear20() {
    // The array order is the order of the rows in the list.
    return new ComplicationType[] {
        ComplicationType.EXTERNAL,
        ComplicationType.NONE,
        ComplicationType.WEATHER,
        ComplicationType.FIT_STEPS,
        ComplicationType.FIT_WALKING,
        ComplicationType.FIT_RUNNING,
        ComplicationType.FIT_BIKING,
        ComplicationType.FIT_DISTANCE,
        ComplicationType.FIT_CALORIES,
        ComplicationType.FIT_STATS,
        ComplicationType.WATER_COUNTER,
        ComplicationType.COFFEE_COUNTER
    };
  }

  @NonNull
  private ComplicationType[] getComplicationTypesForWear10() {
    return new ComplicationType[] {
        ComplicationType.NONE,
        ComplicationType.WEATHER,
        ComplicationType.FIT_STEPS,
        ComplicationType.FIT_WALKING,
        ComplicationType.FIT_RUNNING,
        ComplicationType.FIT_BIKING,
        ComplicationType.FIT_DISTANCE,
        ComplicationType.FIT_CALORIES,
        ComplicationType.FIT_STATS,
        ComplicationType.WATER_COUNTER,
        ComplicationType.COFFEE_COUNTER};
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Everything loadSettingItems needs is set before super.onCreate, because the base onCreate
    // calls it.
    loadComplicationTypes();

    complicationPositionPref =
        getIntent().getStringExtra("EXTRA_COMPLICATION_POSITION_PREF");
    // The default of -1 matches no map entry, so the intent must carry a valid position ordinal.
    // Without one, get returns null and the loop in loadSettingItems throws a
    // NullPointerException.
    complicationPositionId = getIntent().getIntExtra("EXTRA_COMPLICATION_POSITION_ID", -1);
    supportedTypes = getIntent().getIntArrayExtra("EXTRA_COMPLICATION_SUPPORTED_TYPES");
    super.onCreate(savedInstanceState);

    mFirebaseAnalytics.logEvent("WEAR_COMPLICATION_PICK_ACTIVITY", null);
  }

  @Override
  public String getHeaderTitle() {
    return getString(R.string.title_settings_complication_choose);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_settings;
  }

  @Override
  public void loadSettingItems() {
    List<SettingsItem> items = new ArrayList<>();

    for (ComplicationType complicationType : complicationTypeArray.get(complicationPositionId)) {

      // EXTERNAL gets a row only when the extra condition below holds, while every other type gets
      // a row unconditionally.
      if (ComplicationType.EXTERNAL.equals(complicationType)) {
        if ("wear1".contains("wear2")) {

          EnumSettingsItem complicationSettingsItem =
              new EnumSettingsItem(complicationType.getIconId(),
                  getString(complicationType.getResourceId()), complicationType,
                  complicationPositionPref);
          items.add(complicationSettingsItem);
        }
      } else {
        // Each row carries the position's preference key, so the click handler saves under that
        // key.
        EnumSettingsItem complicationSettingsItem =
            new EnumSettingsItem(complicationType.getIconId(),
                getString(complicationType.getResourceId()), complicationType,
                complicationPositionPref);
        items.add(complicationSettingsItem);
      }
    }

    settingItemListView.setSettingsItems(items);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Results with another request code or a result other than RESULT_OK, including a canceled
    // chooser, are ignored, and the screen stays open.
    if (requestCode == PROVIDER_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {

      ComplicationProviderInfo complicationProviderInfo =
          data.getParcelableExtra("android.support.wearable.complications.EXTRA_PROVIDER_INFO");

      Log.d(TAG, "Selected Provider: " + complicationProviderInfo);
      Log.d(TAG, "complicationPositionId: " + complicationPositionId);

      // The key ends in the position id, for example EXTRA_COMPLICATION_PROVIDER_NAME_2 for
      // position 2. Without provider info the label of ComplicationType.NONE is stored instead, so
      // the key gets a value in both cases.
      if (complicationProviderInfo != null) {
        PreferencesUtil.savePrefs(this, "EXTRA_COMPLICATION_PROVIDER_NAME_" + complicationPositionId,
            complicationProviderInfo.providerName);
      }else {
        PreferencesUtil.savePrefs(this, "EXTRA_COMPLICATION_PROVIDER_NAME_" + complicationPositionId,
            getString(ComplicationType.NONE.getResourceId()));
      }
      finish();
    }
  }


  @Override
  public void onItemClicked(SettingsItem settingsItem) {

    if (settingsItem instanceof EnumSettingsItem) {

      EnumSettingsItem item = (EnumSettingsItem) settingsItem;

      Log.d(TAG,"onItemClicked() called with: settingsItem = [" + item.prefKey + "]");

      // The enum's toString is saved for any EnumSettingsItem before the type is checked, so
      // EXTERNAL is stored as the position's choice even if the chooser is later canceled.
      PreferencesUtil.savePrefs(this, item.prefKey, item.anEnum.toString());

      if (item.anEnum instanceof ComplicationType) {

        ComplicationType complicationType = (ComplicationType) item.anEnum;

        if (ComplicationType.EXTERNAL.equals(complicationType)) {

          // The chooser is tied to CoreWatchFace and to this position id, and supportedTypes
          // limits it to providers of those data types.
          ComponentName watchFace =
              new ComponentName(getApplicationContext(), CoreWatchFace.class);

          // Creates an intent to launch the complication provider chooser for a particular
          // complication position (ID) of our watch face.
          Intent complicationProviderChooserIntent =
              ComplicationHelperActivity.createProviderChooserHelperIntent(
                  getApplicationContext(), watchFace, complicationPositionId, supportedTypes);
          startActivityForResult(complicationProviderChooserIntent,
              PROVIDER_CHOOSER_REQUEST_CODE);
        } else {
          // Non-external types need no further step, so the screen closes 500 ms later.
          finishWithDelay();
        }
      }
    }
  }
}
