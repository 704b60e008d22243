/*
 * Offers to open Google Fit on the paired phone. Tapping either the label or the Google icon logs
 * an analytics event and sends a message through WearConnectionHelper on the path
 * /Cluster_wear_open_google_fit_on_phone. It then plays the open-on-phone confirmation and closes
 * this screen.
 */
package watch.richface.androidwear.cluster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.activity.WearableActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.wearable.DataMap;
import com.google.firebase.analytics.FirebaseAnalytics;

import watch.richface.androidwear.cluster.R;
import watch.richface.shared.connection.WearConnectionHelper;

public class GoogleFitOpenOnPhoneActivity extends WearableActivity {

    private static final String TAG = "GoogleFitOpenOnPhoneActivity";

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit_open_phone);
        ButterKnife.bind(this);
        // mFirebaseAnalytics is assigned only here, and openOnPhone relies on it already being
        // set.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @OnClick({R.id.txt_google_fit_open_on_phone, R.id.img_google_icon})
    public void openOnPhone() {
        mFirebaseAnalytics.logEvent("WEAR_GOOGLE_FIT_OPEN_PHONE", null);
        // An empty DataMap is sent, so the path string is the only content the message carries.
        WearConnectionHelper.getInstance(true).sendMessageAsync(this, new DataMap(), "/Cluster_wear_open_google_fit_on_phone");

        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
        startActivity(intent);
        finish();
    }
}
