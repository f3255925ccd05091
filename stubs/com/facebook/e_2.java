// Stand-in for the Facebook SDK's CallbackManager: hands the login screen's result to the login callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.n;

public class e_2 {

    /** the login callback, registered by LoginManager.n() */
    public g<com.facebook.login.p> login;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != n.REQUEST_CODE || login == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            login.onCancel();
        } else if (data.hasExtra(n.EXTRA_ERROR)) {
            login.onError(new i(data.getStringExtra(n.EXTRA_ERROR)));
        } else {
            com.facebook.a_2.current = new com.facebook.a_2(data);
            login.onSuccess(new com.facebook.login.p(com.facebook.a_2.current));
        }
        return true;
    }

    /** CallbackManager.Factory */
    public static class a_2 {
        /** create */
        public static e_2 a() {
            return new e_2();
        }
    }
}
