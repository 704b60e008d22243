/*
 * Runs PremiumActivity against two kinds of billing setup: no store bound at all, and ForgedStore
 * bound as the billing service, which reports a purchase that should not verify. Each test goes
 * through start(), which builds the activity and waits for the billing work to settle. It then
 * checks through assertPremiumOff that premium stays off in the stored BUY_PREMIUM flag, in
 * ConfigData and in what was sent through Wearable. setUp clears the Wearable record so each test
 * sees only its own sends, and tearDown winds down the controller that start() created.
 */
package watch.richface.androidwear.cluster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import watch.richface.androidwear.cluster.R;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;

/** The premium screen with the real Checkout billing client. */
@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    private Application app;
    /**
     * Set only by start(); tearDown dereferences it, so every test must call start() or tearDown
     * throws a NullPointerException.
     */
    private ActivityController<PremiumActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Wearable.clearSent();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Lets Checkout's worker threads finish and runs what they post to the main thread. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 25 ms, about half a second of real time. Each idle() runs what the
        // worker threads have queued on the main looper so far, and a single round could miss work
        // posted later.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private PremiumActivity start() throws InterruptedException {
        controller = Robolectric.buildActivity(PremiumActivity.class).setup();
        settle();
        return controller.get();
    }

    /**
     * All three places must agree: the preference flag, the in-memory ConfigData, and an empty
     * record of messages sent through Wearable.
     */
    private void assertPremiumOff() {
        assertFalse(PreferencesUtil.getPrefs(app, "BUY_PREMIUM", false));
        assertFalse(ConfigData.get().isPremium());
        assertTrue(Wearable.getSent().isEmpty());
    }

    @Test
    public void withoutStoreOffersPremiumAndThePurchaseFails() throws Exception {
        PremiumActivity activity = start();

        TextView buy = activity.findViewById(R.id.txt_google_payment);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals("Buy with Google Play", buy.getText().toString());
        // With nothing bound as a billing service, the buy button is still shown, and the missing
        // support is reported only through a toast.
        assertEquals("In-app billing is not supported!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.img_payment_icon).performClick();
        settle();

        // Only the prefix is fixed text, so the rest of the message is not compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error occurred:"));
        assertFalse(activity.isFinishing());
        assertPremiumOff();
    }

    @Test
    public void storePurchaseThatFailsVerificationLeavesPremiumOff() throws Exception {
        // The flag is stored as true first, so assertPremiumOff passing later shows that the
        // screen turned it off after the purchase failed verification.
        PreferencesUtil.savePrefs(app, "BUY_PREMIUM", true);
        // Robolectric answers the activity's bindService calls by connecting ForgedStore's binder
        // under this component name.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "Billing"), new ForgedStore());

        PremiumActivity activity = start();

        assertFalse(activity.isFinishing());
        assertPremiumOff();
    }

    /** A store that supports billing and claims the premium item is bought, under a forged signature. */
    private static class ForgedStore extends IInAppBillingService.Stub {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 is the in-app billing OK response, so billing is reported as supported for every
            // type and API version.
            return 0;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            Bundle bundle = new Bundle();
            // The three string lists below are parallel: index i in each describes the same
            // purchase.
            bundle.putInt("RESPONSE_CODE", 0);
            // Only the "inapp" query reports the premium purchase; any other type, such as
            // subscriptions, gets three empty lists.
            boolean inapp = "inapp".equals(type);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", list(inapp, "premium_cluster_sku"));
            // purchaseState 0 marks the item as purchased; the package name is echoed back so that
            // it matches the caller.
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list(inapp, "{\"productId\":\"premium_cluster_sku\","
                    + "\"packageName\":\"" + packageName + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t\"}"));
            // This signature string is the forged part; the test expects its verification to fail.
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", list(inapp, "Zm9yZ2Vk"));
            return bundle;
        }

        private static ArrayList<String> list(boolean inapp, String item) {
            // Returns a new mutable ArrayList, because putStringArrayList takes an ArrayList. It
            // holds one item when inapp is true and none otherwise.
            return new ArrayList<>(inapp ? Collections.singletonList(item) : Collections.<String>emptyList());
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            return null;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            return null;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String token) {
            return 0;
        }

        @Override
        public int stub(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus,
                String newSku, String type, String payload) {
            return null;
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                String payload, Bundle extras) {
            return null;
        }

        @Override
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String token, Bundle extras) {
            return null;
        }

        @Override
        public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extras) {
            return 0;
        }
    }
}
