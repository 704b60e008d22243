// Stand-in for Google Play services' sign-in (no Play services on this machine): the sign-in intent is
// Android's own account chooser for Google accounts; the account it returns stays signed in, kept in
// this app's preferences, until signOut.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    private static final String KEY_EMAIL = "email";

    private Context signInContext;

    public Intent getSignInIntent(GoogleApiClient client) {
        signInContext = client.getContext().getApplicationContext();
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null);
    }

    /**
     * Null for no intent; a cancelled result when the chooser returned no account.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED));
        }
        if (signInContext != null) {
            prefs(signInContext).edit().putString(KEY_EMAIL, email).apply();
        }
        return new GoogleSignInResult(new GoogleSignInAccount(email), Status.RESULT_SUCCESS);
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        String email = prefs(client.getContext()).getString(KEY_EMAIL, null);
        return new OptionalPendingResult<>(email == null
                ? new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED))
                : new GoogleSignInResult(new GoogleSignInAccount(email), Status.RESULT_SUCCESS));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        prefs(client.getContext()).edit().remove(KEY_EMAIL).apply();
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gms_sign_in", Context.MODE_PRIVATE);
    }
}
