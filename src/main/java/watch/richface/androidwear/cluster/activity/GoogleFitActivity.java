/*
 * Keeps one GoogleApiClient, built in onCreate with the Google sign-in API, email, an ID token and
 * Fit activity and location scopes, and connected only between onResume and onPause. A tap reads
 * the stored flag to choose a path. Sign-in leaves through startActivityForResult and returns in
 * onActivityResult. Sign-out finishes in an asynchronous status callback. Both paths end in
 * setLoggedIn, which keeps the preference, the watch copy and the two views in step.
 */
package watch.richface.androidwear.cluster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;

import watch.richface.androidwear.cluster.R;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.util.Sender;

/**
 * The phone's Google Fit sign-in, as GoogleSignInActivity is the watch's: it shows whether the
 * phone is signed in, signs in or out on a tap, and stores (and sends to the watch)
 * KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE. A new sign-in starts a Fit sync.
 */
public class GoogleFitActivity extends AppCompatActivity {

    /**
     * Ties the request made in signInOut to onActivityResult; results arriving with any other
     * request code are ignored here.
     */
    private static final int REQUEST_CODE_SIGN_IN = 8002;
    /**
     * Serves as both the local preference key and the key of the data item sent to the watch, so
     * both sides use one name.
     */
    private static final String KEY_LOGGED_IN = "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE";

    private GoogleApiClient mGoogleApiClient;
    private TextView statusTextView;
    private Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit);
        statusTextView = findViewById(R.id.google_fit_status);
        signInButton = findViewById(R.id.google_fit_sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInOut();
            }
        });
        // The views show the stored flag at once, before the client has connected, so the screen
        // reflects the last saved state rather than a live check.
        showLoggedIn(PreferencesUtil.getPrefs(this, KEY_LOGGED_IN, false));

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Fitness.SCOPE_ACTIVITY_READ,
                        Fitness.SCOPE_ACTIVITY_READ_WRITE,
                        Fitness.SCOPE_LOCATION_READ)
                .requestIdToken(getString(R.string.server_client_id))
                .build();
        // Only built here; onResume connects it and onPause disconnects it.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips connect when a connection is already up, for example if onResume runs again before
        // onPause.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onPause() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The && short-circuits, so handleSignInResult only runs for this request code, and a Fit
        // sync starts only when it reports a successful sign-in.
        if (requestCode == REQUEST_CODE_SIGN_IN && handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data))) {
            GoogleFitUpdateService.startServiceFromPhone(this);
        }
    }

    private boolean handleSignInResult(GoogleSignInResult result) {
        // A null result and a failed result both count as signed out, and the false value is still
        // stored and sent, so a cancelled sign-in clears the flag.
        boolean loggedIn = result != null && result.isSuccess();
        setLoggedIn(loggedIn);
        return loggedIn;
    }

    private void setLoggedIn(boolean loggedIn) {
        // Stored first, so a later tap in signInOut reads the new value; the watch then gets the
        // same value, and the views change last.
        PreferencesUtil.savePrefs(this, KEY_LOGGED_IN, loggedIn);
        Sender.sendData(this, KEY_LOGGED_IN, loggedIn);
        showLoggedIn(loggedIn);
    }

    private void showLoggedIn(boolean loggedIn) {
        statusTextView.setText(loggedIn ? R.string.fit_connected : R.string.fit_not_connected);
        signInButton.setText(loggedIn ? R.string.phone_fit_sign_out : R.string.phone_fit_sign_in);
    }

    private void signInOut() {
        // The branch goes by the stored flag, not by the client's own sign-in state.
        if (!PreferencesUtil.getPrefs(this, KEY_LOGGED_IN, false)) {
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), REQUEST_CODE_SIGN_IN);
        } else {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    // A failed sign-out leaves the flag, the watch value and the views unchanged.
                    if (status.isSuccess()) {
                        setLoggedIn(false);
                    }
                }
            });
        }
    }
}
