/*
 * Shows the premium purchase screen and runs in-app billing through the Checkout library. onCreate
 * binds the views, starts an activity-scoped checkout on the application's shared Billing and asks
 * for all purchases. InventoryCallback then records premium as owned or not from the "inapp"
 * product. A tap on the payment icon or text starts the purchase flow, whose outcome reaches
 * PurchaseListener through onActivityResult. The checkout is started in onCreate and stopped in
 * onDestroy, and every billing call here happens between those two.
 */
package watch.richface.androidwear.cluster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.application.RichfaceApplication;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.util.Sender;

public class PremiumActivity extends WearableActivity{
    private static final String TAG = "PremiumActivity" ;
    /**
     * Created and started in onCreate; buyPremium, onActivityResult and onDestroy all use it, so
     * each of them relies on onCreate having run first.
     */
    private ActivityCheckout mCheckout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_premium);
        ButterKnife.bind(this);

        Billing billing = RichfaceApplication.get(this).getBilling();
        // Ties the checkout to this activity so the purchase flow can launch billing screens and
        // receive their results back here.
        mCheckout = Checkout.forActivity( this, billing );

        mCheckout.start();

        // The inventory load completes later, and its result is handled in
        // InventoryCallback.onLoaded rather than here.
        mCheckout.loadInventory( Inventory.Request.create()
                .loadAllPurchases(), new InventoryCallback());
    }

    @OnClick({R.id.img_payment_icon, R.id.txt_google_payment})
    public void buyPremium(){
        try {
            // Any exception thrown while starting the flow is only logged, so a tap that fails to
            // start shows nothing to the user. Outcomes of a flow that did start arrive in
            // PurchaseListener.
            mCheckout.startPurchaseFlow("inapp" , "premium_cluster_sku" ,
                    null, new PurchaseListener());
        } catch (Exception e){
            Log.e(TAG, "buyPremium: " , e);
        }

    }

    private void setNotPremium(){
        PreferencesUtil.savePrefs(this, "BUY_PREMIUM", false);
    }

    /**
     * Reached both from an inventory load that finds the SKU owned and from a successful purchase;
     * in either case the screen closes afterwards.
     */
    private void setPremium(){
        PreferencesUtil.savePrefs(this, "BUY_PREMIUM", true);
        // Pushes the same key and value through Sender as well as saving them in the local
        // preference above.
        Sender.sendData(this, "BUY_PREMIUM", true);
        Toast.makeText(this, "Successfully purchased Premium. Thank You!",
                Toast.LENGTH_SHORT).show();
        finish();
    }

    private class InventoryCallback implements Inventory.Callback {
        public void onLoaded( @Nonnull Inventory.Products products ) {
            final Inventory.Product product = products.get("inapp");

            Log.d(TAG, "onLoaded: "  + product.id);

            // There are three outcomes. Unsupported billing only shows a toast and leaves the
            // stored flag as it was. An owned "premium_cluster_sku" calls setPremium, which also
            // closes the screen. Anything else stores false.
            if ( !product.supported ) {
                // billing is not supported, user can't purchase anything
                Toast.makeText(PremiumActivity.this, "In-app billing is not supported!",
                        Toast.LENGTH_SHORT).show();
            } else if (product.isPurchased( "premium_cluster_sku" ) ) {
                setPremium();
            } else {
                setNotPremium();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCheckout.stop();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the billing screen's result to the checkout before the default handling; this is
        // how PurchaseListener gets its onSuccess or onError.
        mCheckout.onActivityResult( requestCode, resultCode, data );
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess( @Nonnull Purchase purchase ) {
            setPremium();
        }

        @Override
        public void onError( int response, @Nonnull Exception e ) {
            // Keeps the base listener's error handling, then shows the exception message in a
            // toast. The stored premium flag is not changed on error.
            super.onError(response, e);
            e.printStackTrace();
            Toast.makeText(PremiumActivity.this, "Error occurred:" +  e.getMessage() ,
                    Toast.LENGTH_SHORT).show();
        }
    };
}
