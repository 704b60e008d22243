/*
 * Sets up the app process. onCreate stores the application context in a static field and creates
 * the single Billing instance, whose public key comes from a string resource. Activities reach it
 * through get(activity).getBilling(). getAppContext returns null until onCreate has run.
 */
package watch.richface.androidwear.cluster.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.Billing;

import watch.richface.androidwear.cluster.R;

public class RichfacePhoneApplication extends Application {
    private Billing mBilling;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getPublicKey, which reads through getAppContext, finds a context.
        RichfacePhoneApplication.context = getApplicationContext();

        mBilling = new Billing(this, new Billing.DefaultConfiguration() {
            @Nonnull
            @Override
            public String getPublicKey() {
                // encoded public key
                return getAppContext().getString(R.string.key_iab);
            }
        });
    }

    public static Context getAppContext() {
        return RichfacePhoneApplication.context;
    }

    public Billing getBilling() {
        return mBilling;
    }

    public static RichfacePhoneApplication get(Activity activity) {
        return (RichfacePhoneApplication) activity.getApplication();
    }
}
