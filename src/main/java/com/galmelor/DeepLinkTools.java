/*
 * Reads the Play install referrer, takes utm_content, utm_source and utm_medium out of it into
 * static fields, and passes them to JavaScript as "onGetDeepLinkCall" through
 * EgretConstant.callJS. init stores the Context and player, then makes the first request, so
 * context is set before the referrer client is built from it. The three static strings act as a
 * cache that every later call of getDeepLink shares.
 */
package com.galmelor;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import c.a.a.e_2;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import e.a.a.a_2;

public class DeepLinkTools {

    public static Context context;
    public static a_2 nativeAndroid;
    public static String TAG = "DeepLinkTools";

    public static String utm_content = "";
    public static String utm_source = "";
    public static String utm_medium = "";

    public static void init(Context con, a_2 player) {
        context = con;
        nativeAndroid = player;
        getDeepLink(null);
    }

    public static void getDeepLink(e_2 nativeParams) {
        // The referrer service is queried only while all three cached values are empty. Once any
        // one is filled, each later call answers straight from the cache in the else branch.
        if ("".equals(utm_content) && "".equals(utm_source) && "".equals(utm_medium)) {
            try {
            final InstallReferrerClient referrerClient = InstallReferrerClient.c(context).a();
            referrerClient.d(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Zero is the install referrer OK response. For any other code nothing is
                    // parsed, and JavaScript receives no callback.
                    if (responseCode == 0) {
                            // Connection established.
                            try {
                                String referrerUrl = referrerClient.b().a();
                                // The referrer arrives as a bare query string, so a dummy scheme,
                                // host and "?" go in front to let Uri parse it. For
                                // "utm_source=google&utm_medium=cpc", utm_source gives "google",
                                // utm_medium gives "cpc" and utm_content gives null.
                                Uri rUri = Uri.parse("http://deepLink?" + referrerUrl);
                                Log.e(TAG, "getDeepLink______________" + rUri.toString());
                                String utm_content_1 = rUri.getQueryParameter("utm_content");
                                String utm_source_1 = rUri.getQueryParameter("utm_source");
                                String utm_medium_1 = rUri.getQueryParameter("utm_medium");
                                // A missing key and the "(not set)" placeholder, plain or
                                // percent-encoded, all become "" so they count as absent.
                                if (utm_content_1 == null || "(not set)".equals(utm_content_1) || "(not%20set)".equals(utm_content_1)) {
                                    utm_content_1 = "";
                                }
                                if (utm_source_1 == null || "(not set)".equals(utm_source_1) || "(not%20set)".equals(utm_source_1)) {
                                    utm_source_1 = "";
                                }
                                if (utm_medium_1 == null || "(not set)".equals(utm_medium_1) || "(not%20set)".equals(utm_medium_1)) {
                                    utm_medium_1 = "";
                                }
                                // Only non-empty values overwrite the cache, so a value stored
                                // earlier is kept when this referrer lacks it.
                                if (!"".equals(utm_content_1)) {
                                    utm_content = utm_content_1;
                                }
                                if (!"".equals(utm_source_1)) {
                                    utm_source = utm_source_1;
                                }
                                if (!"".equals(utm_medium_1)) {
                                    utm_medium = utm_medium_1;
                                }
                                // Values are joined without encoding, giving
                                // "?utm_content=&utm_source=google&utm_medium=cpc" for the example
                                // above.
                                String out = "?utm_content=" + utm_content + "&utm_source=" + utm_source + "&utm_medium=" + utm_medium;
                                Log.e(TAG, "getDeepLink_____111_____" + out);
                                EgretConstant.callJS("onGetDeepLinkCall", out);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                    }
                    // Reached for every response code, after any parsing.
                    referrerClient.a();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
            } catch (Exception e) {

            }
        } else {
            String out = "?utm_content=" + utm_content + "&utm_source=" + utm_source + "&utm_medium=" + utm_medium;
            Log.e(TAG, "getDeepLink_____000_____" + out);
            EgretConstant.callJS("onGetDeepLinkCall", out);
        }
    }
}
