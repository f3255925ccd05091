// Stand-in for the Facebook SDK's LoginManager: login starts a login screen for a result, which the host plays.
// The host answers RESULT_OK with the EXTRA_* user data (or EXTRA_ERROR), or RESULT_CANCELED.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.e_2;
import com.facebook.g;

import java.util.ArrayList;
import java.util.Collection;

public class n {

    public static final String ACTION = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_GENDER = "gender";
    public static final String EXTRA_PICTURE = "picture_url";
    /** optional: when the token expires, in epoch millis */
    public static final String EXTRA_EXPIRES = "expires";
    public static final String EXTRA_ERROR = "error";
    private static final n INSTANCE = new n();

    /** getInstance */
    public static n e() {
        return INSTANCE;
    }

    /** registerCallback */
    public void n(e_2 callbackManager, g<p> callback) {
        callbackManager.login = callback;
    }

    /** logInWithReadPermissions */
    public void j(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions)), REQUEST_CODE);
    }
}
