/*
 * Application subclass that keeps a static application context, builds the in-app Billing object,
 * and keeps ConfigData in line with the stored settings. On start it copies every known settings
 * key through the constants singletons, then registers a preference listener that copies only the
 * changed key from then on.
 */
package watch.richface.androidwear.cluster.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.Billing;

import watch.richface.androidwear.cluster.R;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;

public class RichfaceApplication extends Application {

    private Billing mBilling;
    /**
     * Set in onCreate, so getAppContext returns null until the application has been created.
     */
    private static Context context;
    /**
     * Kept in a field for the application's lifetime because SharedPreferences holds registered
     * listeners only weakly, so an unreferenced listener could stop receiving changes.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener configListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            loadConfigData(key);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        RichfaceApplication.context = getApplicationContext();

        // The public key is read through the static context, so this must run after the context is
        // assigned above.
        mBilling = new Billing(this, new Billing.DefaultConfiguration() {
            @Nonnull
            @Override
            public String getPublicKey() {
                return RichfaceApplication.getAppContext().getString(R.string.key_iab);
            }
        });
        // A null key loads every setting once before the listener is registered, so ConfigData is
        // complete before any single-key update arrives.
        loadConfigData(null);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(configListener);
    }

    /**
     * Copies the stored value of the given settings key, or of every key when null, into ConfigData.
     */
    private void loadConfigData(String changedKey) {
        // Only keys in a constants' default value map are looked at, so a changed key missing from
        // all five maps copies nothing, and a key in several maps is set by each of them.
        for (CommonConstants constants : new CommonConstants[]{WatchConstants.getInstance(), ColorConstants.getInstance(),
                ComplicationConstants.getInstance(), GoogleFitConstants.getInstance(), WeatherConstants.getInstance()}) {
            for (String key : constants.getDefaultValueMap().keySet()) {
                if (changedKey == null || key.equals(changedKey)) {
                    constants.setConfigValue(this, key);
                }
            }
        }
    }

    /**
     * The cast assumes the activity's application is this class.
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
