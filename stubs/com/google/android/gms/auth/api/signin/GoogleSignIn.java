// Stand-in for Google sign-in. The sign-in intent (ACTION_SIGN_IN, carrying the client id) is answered by the host,
// which plays the account picker: its answer carries the chosen account in the EXTRA_* extras.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Base64;

public class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_ID = "account_id";
    public static final String EXTRA_NAME = "account_name";
    public static final String EXTRA_PHOTO_URL = "account_photo_url";

    static String clientId;
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        clientId = options.clientId;
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return new Task<>(null, new ApiException(12501));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        String idToken = Base64.getEncoder().encodeToString((clientId + ":" + id).getBytes());
        lastAccount = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_NAME), idToken,
                photo == null ? null : Uri.parse(photo));
        return new Task<>(lastAccount, null);
    }

    /** test hook: signs out (forgets the last signed-in account) */
    public static void signOut() {
        lastAccount = null;
    }
}
