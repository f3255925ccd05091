/*
 * Runs Facebook login, fetches the user's profile and reports every outcome to JavaScript as
 * "onFacebookLoginCall"; it also logs custom events and opens a share chooser. init must run
 * first: it sets logger and registers the success, cancel and error handlers on _fbCallback. Those
 * handlers fire only when the activity forwards its results through onActivityResult. The reply
 * code is 0 with profile data, -1 on error or an empty profile, -2 on cancel, and -3 when building
 * the result fails.
 */
package com.galmelor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import c.a.a.d_2;

import com.facebook.e0.g;
import com.facebook.e_2;
import com.facebook.i;
import com.facebook.login.n;
import com.facebook.m;
import com.facebook.p;
import com.facebook.s;

import e.a.a.a_2;

import java.util.Arrays;

import org.egret.android_template.MainActivity;
import org.json.JSONObject;

public class FacebookTools {
    public static g logger;
    public static a_2 nativeAndroid;
    public static Context context;
    private static e_2 _fbCallback;
    /**
     * Logcat TAG
     */
    private final String TAG = "FacebookTools";

    public static void init(Context con, a_2 player) {
        context = con;
        nativeAndroid = player;
        logger = g.h(con);
        // facebook登录sdk
        if (_fbCallback == null) {
            _fbCallback = e_2.a_2.a();
        }
        n.e().n(_fbCallback, new com.facebook.g<com.facebook.login.p>() {
            @Override
            public void onSuccess(com.facebook.login.p loginResult) {
                getUserInfo();
            }

            @Override
            public void onCancel() {
                loginBack(-2, null);
            }

            @Override
            public void onError(i error) {
                loginBack(-1, null);
            }
        });
        m.E(true);
    }

    public static void login(c.a.a.e_2 nativeParams) {
        com.facebook.a_2 accessToken = com.facebook.a_2.g();
        // A token that exists and passes the check skips the login screen and goes straight to the
        // profile request. Otherwise login asks only for public_profile.
        boolean isLoggedIn = accessToken != null && !accessToken.t();
        if (isLoggedIn) {
            FacebookTools.getUserInfo(); // 如果之前登录过facebook则去直接获取用户信息
        } else {
            n.e().j(MainActivity.instance, Arrays.asList("public_profile"));
        }
    }

    public static void getUserInfo() {
        Bundle parameters = new Bundle();
        // Only these four fields are requested for the current token.
        parameters.putString("fields", "id,name,gender,picture");
        p request = p.K(com.facebook.a_2.g(), new p.g() {
            @Override
            public void onCompleted(JSONObject object, s response) {
                // A null object means the request returned no profile, which is reported as -1.
                if (object != null) {
                    try {
                        c.a.a.e_2 out = new c.a.a.e_2();
                        out.put("facebookId", object.optString("id"));
                        out.put("name", object.optString("name"));
                        out.put("gender", object.optString("gender"));
                        // picture is nested, and its data.url becomes icon; icon is left out when
                        // either level is missing.
                        JSONObject icon = object.optJSONObject("picture");
                        if (icon != null) {
                            JSONObject iconData = icon.optJSONObject("data");
                            if (iconData != null) {
                                out.put("icon", iconData.optString("url"));
                            }
                        }
                        loginBack(0, out);
                    } catch (d_2 e) {
                        loginBack(-3, null);
                        throw new RuntimeException(e);
                    }
                } else {
                    loginBack(-1, null);
                }

            }
        });
        request.a0(parameters);
        request.i();
    }

    /**
     * When data is null, as after a cancel, the reply holds only the code, here -2. With data, the
     * same token value goes under both id and idToken, next to the four profile fields.
     */
    private static void loginBack(int error, c.a.a.e_2 data) {
        c.a.a.e_2 out = new c.a.a.e_2();
        out.put("code", error);
        if (data != null) {
            com.facebook.a_2 accessToken = com.facebook.a_2.g();
            out.put("id", accessToken.r());
            out.put("idToken", accessToken.r());
            out.put("facebookId", data.K("facebookId"));
            out.put("name", data.K("name"));
            out.put("gender", data.K("gender"));
            out.put("icon", data.K("icon"));
        }
        String msg = out.d();
        Log.i(GooglePlayTools.TAG, "onFacebookLoginCall:" + error);
        EgretConstant.callJS("onFacebookLoginCall", msg);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 1000 is not passed on to the callback manager
        if (requestCode != 1000) {
            if (_fbCallback != null) {
                _fbCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static void share(c.a.a.e_2 nativeParams) {
        String type = nativeParams.K("type");
        Intent intent = new Intent(Intent.ACTION_SEND);
        String shareBody = "";
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // The chooser is started from MainActivity.instance, which must already exist.
        MainActivity.instance.startActivity(Intent.createChooser(intent, "share"));
    }

    public static void logToFacebook(c.a.a.e_2 nativeParams) {
        String event = nativeParams.K("key");
        c.a.a.e_2 params = nativeParams.J("data");
        Bundle bundle = new Bundle();
        // Each entry of "data" is copied as a string under its own key, and the bundle is logged
        // under the event name read from "key".
        for (Object key : params.keySet()) {
            bundle.putString(key.toString(), params.K(key.toString()));
        }
        FacebookTools.logger.g(event, bundle);
    }
}
