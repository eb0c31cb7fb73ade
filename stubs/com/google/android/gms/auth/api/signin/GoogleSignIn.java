/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth, not
 * served). The account comes from the result of the device's account chooser (the extra
 * AccountManager.KEY_ACCOUNT_NAME); no result, or one without an account, is a cancelled sign-in
 * (ApiException with status 12501, SIGN_IN_CANCELLED).
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String ACCOUNT_TYPE = "com.google";
    static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (accountName == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(accountName));
    }
}
