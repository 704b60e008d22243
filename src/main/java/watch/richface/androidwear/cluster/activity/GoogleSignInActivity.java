/*
 * Presents one sign-in/sign-out button on the watch and drives Google Sign-In through a
 * GoogleApiClient that asks for email, an ID token and Fitness activity and location scopes. The
 * client is built once in onCreate, connected in onResume and disconnected in onPause, and each
 * successful connection runs a silent sign-in whose result flows into handleSignInResult. A tap
 * reads the KEY_GOOGLE_LOGIN preference to choose between launching the interactive sign-in
 * intent, whose result returns through onActivityResult, and signing out, whose Status returns
 * through onResult. That preference and the button state are the shared record of being signed in,
 * and the result paths rewrite them.
 */
package watch.richface.androidwear.cluster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.firebase.analytics.FirebaseAnalytics;

import watch.richface.androidwear.cluster.R;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.preference.PreferencesUtil;

/**
 * <p>
 * Serves as the intermediary to authenticate the user to Google and return back home.
 */

public class GoogleSignInActivity extends WearableActivity implements
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, ResultCallback<Status> {
    /**
     * Passed to startActivityForResult in signIn and matched in onActivityResult; results carrying
     * any other request code are ignored there.
     */
    public static final int REQUEST_CODE_SIGN_IN = 8001;

    private static final String TAG = "GoogleSignInActivity";

    /**
     * ID token of the last successful sign-in; set only in handleSignInResult on success and left
     * unchanged by failures.
     */
    protected String mUserIdToken;

    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInAccount mGoogleSignInAccount;
    private WearGoogleSignInButton mSignInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit_sign);
        // The client must exist before onResume, which runs after onCreate and connects it only
        // when the field is non-null.
        setupGoogleApiClient();
        FirebaseAnalytics.getInstance(this).logEvent("WEAR_GOOGLE_SIGN_ACT", null);

        // The listener only routes to signInOut; a tap while the client is not connected is logged
        // and dropped by signIn or signOut.
        mSignInButton = findViewById(R.id.sign_in_button);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInOut();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnecting on every return to the foreground makes onConnected run a silent sign-in,
        // so the button reflects the current account after each resume.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onPause() {
        // Pairs with onResume: the client is connected only while the activity is in the
        // foreground.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "Activity request code: " + requestCode);

        if (requestCode == REQUEST_CODE_SIGN_IN) {
            // The result is handled first, updating the preference and button; only a success then
            // shows the confirmation and finishes this activity.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
            if (result != null && result.isSuccess()) {
                showSignInSuccess();
            }
        }
    }

    protected void setupGoogleApiClient() {
        // The ID token is requested for the server client id string resource, and the Fitness
        // scopes are asked for together with the account in the same sign-in.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Fitness.SCOPE_ACTIVITY_READ,
                        Fitness.SCOPE_ACTIVITY_READ_WRITE,
                        Fitness.SCOPE_LOCATION_READ)
                .requestIdToken(getString(R.string.server_client_id))
                .build();
        // This activity receives both connection callbacks and failures, so onConnected and
        // onConnectionFailed below fire for this client.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Maps a sign-in result onto the KEY_GOOGLE_LOGIN flag and the button: a null or failed result
     * stores false and shows the signed-out state, while a success with an account stores the
     * email, stores true, starts GoogleFitUpdateService and keeps the ID token. Called from
     * onActivityResult and from both branches of refreshSignIn.
     */
    protected void handleSignInResult(GoogleSignInResult result) {
        if (result == null) {
            Log.d(TAG, "Google Sign-In result is null");
            PreferencesUtil.savePrefs(GoogleSignInActivity.this,
                    "KEY_GOOGLE_LOGIN", false);
            mSignInButton.setSignInOut(false);
            return;
        }

        if (result.isSuccess()) {
            mGoogleSignInAccount = result.getSignInAccount();
            if (mGoogleSignInAccount != null) {
                String email = mGoogleSignInAccount.getEmail();
                PreferencesUtil.savePrefs(GoogleSignInActivity.this,
                        "ACCOUNT_EMAIL", email);
                PreferencesUtil.savePrefs(GoogleSignInActivity.this,
                        "KEY_GOOGLE_LOGIN", true);
                startService(new Intent(GoogleSignInActivity.this,
                        GoogleFitUpdateService.class));

                mUserIdToken = mGoogleSignInAccount.getIdToken();
                Log.d(TAG, "Google Sign-In success");
                mSignInButton.setSignInOut(true);
            } else {
                // A success without an account stores false but leaves the button as it was,
                // unlike the null and failure branches.
                PreferencesUtil.savePrefs(GoogleSignInActivity.this,
                        "KEY_GOOGLE_LOGIN", false);
            }
        } else {
            Log.d(TAG, "Google Sign-In failure: " + result.getStatus());
            PreferencesUtil.savePrefs(GoogleSignInActivity.this,
                    "KEY_GOOGLE_LOGIN", false);
            mSignInButton.setSignInOut(false);
        }
    }

    private void showSignInSuccess() {
        // Shows the platform confirmation animation with the sign-in message, then finishes so the
        // user leaves this screen.
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.SUCCESS_ANIMATION);
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE,
                        getString(R.string.google_signin_successful));
        startActivity(intent);
        finish();
    }

    private void showSignOutSuccess() {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.SUCCESS_ANIMATION);
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE,
                        getString(R.string.signout_successful));
        startActivity(intent);
        finish();
    }

    // [START refresh_token]
    private void refreshSignIn() {
        // Silent sign-in reuses a previously granted account without UI. If the result is already
        // available it is handled at once; otherwise the callback delivers it later to the same
        // handler.
        OptionalPendingResult<GoogleSignInResult> pendingResult =
                Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (pendingResult.isDone()) {
            handleSignInResult(pendingResult.get());
        } else {
            pendingResult.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }
    // [END refresh_token]


    private void signInOut() {
        // The stored flag, not the client's state, decides the action: false, which is also the
        // default when nothing was saved, signs in; true signs out.
        if (!PreferencesUtil.getPrefs(GoogleSignInActivity.this,
                "KEY_GOOGLE_LOGIN", false)) {
            signIn();
        } else {
            signOut();
        }
    }

    private void signIn() {
        // The client connects only after onResume, so a tap made before onConnected only logs this
        // error.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
        } else {
            Log.e(TAG, "Google API client not initialized or not connected.");
        }
    }

    private void signOut() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
            // The Status arrives in onResult below, since this activity implements
            // ResultCallback<Status>.
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(this);
        } else {
            Log.e(TAG, "Google API client not initialized or not connected");
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "Connection failed.");
        // No resolution is attempted; the user sees a short toast and the client stays
        // disconnected until the next onResume.
        Toast.makeText(this, "Connection failed.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "onConnected()");
        // Every connection, including each reconnect after onResume, refreshes the sign-in state.
        refreshSignIn();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended(): connection to location client suspended: " + i);
    }

    @Override
    public void onResult(Status status) {
        // A null or failed status leaves the stored flag and the button unchanged, so the next tap
        // tries to sign out again.
        if (status != null && status.isSuccess()) {
            Log.d(TAG, "Successfully signed out");
            Toast.makeText(this, R.string.signout_successful, Toast.LENGTH_SHORT).show();
            // finish does not return from this method, so the preference and button updates below
            // still run after the confirmation is started.
            showSignOutSuccess();
            PreferencesUtil.savePrefs(GoogleSignInActivity.this,
                    "KEY_GOOGLE_LOGIN", false);
            mSignInButton.setSignInOut(false);
        } else {
            Log.d(TAG, "Sign out not successful.");
        }
    }

}
