/*
 * Wraps Firebase Analytics for account data and custom events, and reads a pending Firebase
 * dynamic link from MainActivity's intent, reporting it to JavaScript as "onDynamicLinksCall".
 * init must run first, since it creates mFirebaseAnalytics and asks for the link once.
 * cur_deep_link keeps the first link found, so later requests reply at once without a new lookup.
 */
package com.galmelor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import c.a.a.e_2;
import c.d.a.c.h.c_2;
import c.d.a.c.h.d_2;
import c.d.a.c.h.f_2;
import c.d.b.f.b_2;

import com.google.firebase.analytics.FirebaseAnalytics;

import e.a.a.a_2;

import org.egret.android_template.MainActivity;

public class FireBaseTools {
    public static Context context;
    public static a_2 nativeAndroid;
    public static String TAG = "FireBaseTools";
    /**
     * 存储上次的深度连接，优化减少调用
     */
    private static String cur_deep_link = null;
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(Context con, a_2 player) {
        context = con;
        nativeAndroid = player;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);
        dynamicLinks(null);
    }

    /**
     * firebase account
     *
     * @param nativeParams
     */
    public static void setAccount(e_2 nativeParams) {
        String uid = nativeParams.K("uid");
        String type = nativeParams.K("type");
        String name = nativeParams.K("name");
        mFirebaseAnalytics.b("account", nativeParams.d());
    }

    public static void setCustomEvent(e_2 e) {
        String name = e.K("key");
        e_2 params = e.J("info");
        Bundle bundle = new Bundle();
        // click_time holds the time of the call in milliseconds since the epoch.
        bundle.putLong("click_time", System.currentTimeMillis());
        bundle.putString("data", params.d());
        mFirebaseAnalytics.a(name, bundle);
    }

    public static void dynamicLinks(e_2 nativeParams) {
        if (cur_deep_link != null) {
            Log.e(TAG, "onDynamicLinksCall_______000______" + cur_deep_link);
            EgretConstant.callJS("onDynamicLinksCall", cur_deep_link);
        } else {
            // The lookup uses MainActivity.instance's current intent, and separate success and
            // failure listeners are attached to the same task.
            f_2<b_2> pendingDynamicLinkData = c.d.b.f.a_2.b()
                    .a(MainActivity.instance.getIntent());
            pendingDynamicLinkData.e(MainActivity.instance, new d_2<b_2>() {
                @Override
                public void onSuccess(b_2 pendingDynamicLinkData) {
                    Uri deepLink;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.a();
                    } else {
                        deepLink = null;
                    }
                    Log.e(TAG, "onDynamicLinksCall_____________" + deepLink);
                    // When no link is pending, nothing is sent and the cache stays null, so the
                    // next call looks again.
                    if (deepLink != null) {
                        cur_deep_link = deepLink.toString();
                        EgretConstant.callJS("onDynamicLinksCall", cur_deep_link);
                    }
                }
            });
            pendingDynamicLinkData.c(MainActivity.instance, new c_2() {
                @Override
                public void onFailure(Exception e) {
                    // A failure is only logged, and JavaScript gets no reply.
                    Log.w(TAG, "getDynamicLink:onFailure", e);
                }
            });
        }
    }
}
