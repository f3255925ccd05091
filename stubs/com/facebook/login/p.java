// Stand-in for the Facebook SDK's LoginResult.
package com.facebook.login;

public class p {

    /** the access token */
    public final com.facebook.a_2 a;

    public p(com.facebook.a_2 token) {
        a = token;
    }
}
