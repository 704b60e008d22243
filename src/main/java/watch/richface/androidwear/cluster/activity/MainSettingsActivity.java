/*
 * Builds the main settings menu as a list of items that each open another activity, adding the
 * watch-faces entry only on Wear 2 devices and the premium entry only there while premium is not
 * active. On Wear 2 devices without premium it also starts a billing checkout and loads all
 * purchases; if the premium SKU is found purchased, the callback stores premium in preferences,
 * sends it to the paired device, sets the shared ConfigData flag and rebuilds the list so the
 * premium entry no longer appears.
 */
package watch.richface.androidwear.cluster.activity;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.application.RichfaceApplication;
import watch.richface.androidwear.cluster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.cluster.settings.SettingsItem;
import watch.richface.androidwear.cluster.util.WearDeviceUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.util.Sender;

public class MainSettingsActivity extends BaseSettingsWearableActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The billing instance comes from the application object and is shared with the checkout
    // created below.
    Billing billing = RichfaceApplication.get(this).getBilling();
    // The inventory query runs only in the one case where loadSettingItems shows a premium entry,
    // since a purchase found there is what hides it.
    if (WearDeviceUtil.isWear2() && !ConfigData.get().isPremium()) {
      ActivityCheckout mCheckout = Checkout.forActivity(this, billing);
      mCheckout.start();
      Inventory.Request request = Inventory.Request.create()
          .loadAllPurchases();
      mCheckout.loadInventory(request, new InventoryCallback());
    }
  }

  @Override
  public String getHeaderTitle() {
    return getString(R.string.title_settings_configuration);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_settings;
  }

  @Override
  public void loadSettingItems() {
    // A fresh list is built on each call, so the callback can call this again to rebuild the menu
    // from current state.
    List<SettingsItem> items = new ArrayList<>();
    items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_customize,
        getString(R.string.title_settings_customize),
        getIntent(this, CustomizeActivity.class), null));
    items.add(new PendingIntentSettingsItem(R.drawable.ic_settings,
        getString(R.string.title_settings), getIntent(this, SettingsActivity.class), null));
    items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_phone_settings,
        getString(R.string.title_settings_more_settings),
        getIntent(this, MoreSettingsOnPhoneActivity.class), null));
    if (WearDeviceUtil.isWear2()) {
      items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_watchfaces,
          getString(R.string.title_settings_more_watchfaces),
          getIntent(this, MarketingActivity.class), null));
      // Read at every build, so once the inventory callback sets usePremium this entry is left out
      // of the rebuilt list.
      if (!ConfigData.get().isPremium()) {
        items.add(new PendingIntentSettingsItem(R.drawable.ic_settings_premium,
            getString(R.string.title_settings_premium),
            getIntent(this, PremiumActivity.class), null));
      }
    }

    settingItemListView.setSettingsItems(items);
  }

  private class InventoryCallback implements Inventory.Callback {
    @Override
    public void onLoaded(@Nonnull Inventory.Products products) {
      // Only the "inapp" product type is consulted.
      final Inventory.Product product = products.get("inapp");
      Log.d("BaseSettingsWActivity", "onLoaded: " + product.getSkus());
      // When in-app billing is unsupported nothing is saved and the list is not rebuilt.
      if (product.supported) {
        // Check if premium was purchased
        if (product.isPurchased("premium_cluster_sku")) {
          // The purchase is saved locally, sent to the paired device and set in memory before the
          // rebuild, so loadSettingItems already sees premium.
          PreferencesUtil.savePrefs(MainSettingsActivity.this, "BUY_PREMIUM", true);
          Sender.sendData(MainSettingsActivity.this, "BUY_PREMIUM", true);
          ConfigData.get().usePremium = true;
        }
        loadSettingItems();
      }
    }
  }

}
