/*
 * Settings screen for either interactive or ambient colors, chosen by the EXTRA_INTERACTIVE flag.
 * It builds one row that opens ColorListPickerActivity with the same flag, and it rebuilds that
 * row in every onResume instead of in onCreate. Tapping a PendingIntentSettingsItem sends its
 * intent. Tapping a ColorSettingsItem opens ColorPickActivity for a result, and a result for the
 * text request code is saved under the interactive or ambient text-color key.
 */
package watch.richface.androidwear.cluster.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.jraf.android.androidwearcolorpicker.app.ColorPickActivity;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.settings.ColorSettingsItem;
import watch.richface.androidwear.cluster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.shared.preference.PreferencesUtil;

public class ColorViewsActivity extends BaseSettingsWearableActivity {

  boolean interactiveColors;
  private static final String TAG = "ColorViewsActivity";
  private static final int REQUEST_BG_CODE = 100;
  private static final int REQUEST_TEXT_CODE = 101;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The flag is set before super.onCreate, because the base onCreate reads the header title,
    // which depends on it.
    interactiveColors = getIntent().getBooleanExtra("EXTRA_INTERACTIVE", false);

    super.onCreate(savedInstanceState);

    mFirebaseAnalytics.logEvent("WEAR_COLOR_VIEW_ACTIVITY", null);
  }

  @Override
  public String getHeaderTitle() {
    return interactiveColors ? getString(R.string.title_settings_interactive)
        : getString(R.string.title_settings_ambient);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_settings;
  }

  @Override
  public void loadSettingItems() {
    List<SettingsItem> items = new ArrayList<>();

    Intent colorListIntent = new Intent(this, ColorListPickerActivity.class);
    colorListIntent.putExtra("EXTRA_INTERACTIVE", interactiveColors);

    // Request code 2 keeps this PendingIntent apart from codes 0 and 1. With FLAG_CANCEL_CURRENT,
    // each reload cancels the PendingIntent built on the previous reload, since extras don't count
    // when PendingIntents are matched.
    items.add(new PendingIntentSettingsItem(R.drawable.ic_none,
        getString(R.string.title_settings_bg_color),
        PendingIntent.getActivity(this, 2, colorListIntent,
            PendingIntent.FLAG_CANCEL_CURRENT),
        interactiveColors ? "BG_INTERACTIVE_COLOR"
            : "BG_AMBIENT_COLOR"));

    settingItemListView.setSettingsItems(items);
  }

  /**
   * Items are loaded in onResume instead, so the row is rebuilt every time this screen returns to
   * the foreground.
   */
  @Override
  protected boolean loadItemsOnCreateView() {
    return false;
  }

  @Override
  public void onItemClicked(SettingsItem settingsItem) {
    if (settingsItem instanceof ColorSettingsItem) {
      ColorSettingsItem item = (ColorSettingsItem) settingsItem;

      // The background code is the default, so a prefKey other than the two cases below keeps it.
      int requestCode = REQUEST_BG_CODE;

      switch (item.prefKey) {
        case "BG_COLOR_TYPE":
          requestCode = REQUEST_BG_CODE;
          break;
        case "TEXT_COLOR_TYPE":
          requestCode = REQUEST_TEXT_CODE;
          break;
      }

      final Intent intent =
          new ColorPickActivity.IntentBuilder().oldColor(item.colorCode).build(this);
      startActivityForResult(intent, requestCode);
    } else if (settingsItem instanceof PendingIntentSettingsItem) {
      try {
        ((PendingIntentSettingsItem) settingsItem).intent.send();
      } catch (PendingIntent.CanceledException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // setSettingsItems replaces the rows, then notifyDataSetChanged redraws all of them.
    loadSettingItems();
    settingItemListView.getAdapter().notifyDataSetChanged();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = ["
        + resultCode + "], data = [" + data + "]");
    switch (requestCode) {

      case REQUEST_TEXT_CODE:
        // Any result other than RESULT_CANCELED counts as a pick, and the picked int color is
        // stored under the text key that matches the flag. Other request codes fall through
        // without any action.
        if (resultCode != RESULT_CANCELED) {
          final int pickedColor = ColorPickActivity.getPickedColor(data);
          PreferencesUtil.savePrefs(this, interactiveColors
              ? "TEXT_INTERACTIVE_COLOR"
              : "TEXT_AMBIENT_COLOR", pickedColor);
          Log.d(TAG, "pickedColor=" + Integer.toHexString(pickedColor));
        }
        break;
    }
  }

}
