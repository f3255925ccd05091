// Stand-in for a signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    final String id;
    final String displayName;
    final String idToken;
    final Uri photoUrl;

    GoogleSignInAccount(String id, String displayName, String idToken, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
    }

    /** the account id */
    public String p() {
        return id;
    }

    /** the display name */
    public String j() {
        return displayName;
    }

    /** the id token, issued for the options' server client id */
    public String q() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
