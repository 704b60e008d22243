package watch.richface.androidwear.cluster.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.Billing;

import watch.richface.androidwear.cluster.R;

public class RichfaceApplication extends Application {

    private Billing mBilling;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before Billing is built because the public-key callback reads it through
        // getAppContext(). Any static access before onCreate returns null.
        RichfaceApplication.context = getApplicationContext();

        mBilling = new Billing(this, new Billing.DefaultConfiguration() {
            @Nonnull
            @Override
            public String getPublicKey() {
                return RichfaceApplication.getAppContext().getString(R.string.key_iab);
            }
        });
    }

    /**
     * The cast throws unless this class is the running application class.
     */
    public static RichfaceApplication get(Activity activity) {
        return (RichfaceApplication) activity.getApplication();
    }

    public Billing getBilling() {
        return mBilling;
    }

    public static Context getAppContext() {
        return RichfaceApplication.context;
    }


}
