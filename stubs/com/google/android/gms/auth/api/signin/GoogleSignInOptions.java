// Stand-in for Google sign-in options: the server client id an id token is requested for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /** the default sign-in options */
    public static final GoogleSignInOptions q = new GoogleSignInOptions();

    String clientId;

    public static class Builder {
        final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions from) {
            options.clientId = from.clientId;
        }

        /** requests the account id (stand-in accounts always carry it) */
        public Builder b() {
            return this;
        }

        /** requests the profile (stand-in accounts always carry it) */
        public Builder e() {
            return this;
        }

        /** requests an id token for the server client id */
        public Builder d(String clientId) {
            options.clientId = clientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
