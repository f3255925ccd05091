// Stand-in for the Facebook SDK's AccessToken: the token a login gave, with the user's profile kept with it.
package com.facebook;

import android.content.Intent;

import com.facebook.login.n;

public class a_2 {

    static a_2 current;
    final String token, userId, name, gender, picture;
    final long expires;

    a_2(Intent data) {
        token = data.getStringExtra(n.EXTRA_TOKEN);
        userId = data.getStringExtra(n.EXTRA_USER_ID);
        name = data.getStringExtra(n.EXTRA_NAME);
        gender = data.getStringExtra(n.EXTRA_GENDER);
        picture = data.getStringExtra(n.EXTRA_PICTURE);
        expires = data.getLongExtra(n.EXTRA_EXPIRES, Long.MAX_VALUE);
    }

    /** getCurrentAccessToken: the current token, or null */
    public static a_2 g() {
        return current;
    }

    /** isExpired */
    public boolean t() {
        return System.currentTimeMillis() >= expires;
    }

    /** getToken */
    public String r() {
        return token;
    }
}
