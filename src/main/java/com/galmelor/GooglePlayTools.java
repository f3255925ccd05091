/*
 * Handles Google sign-in for script code. initClient builds one shared sign-in client from a web
 * client id, and login either reuses a signed-in account or starts the sign-in activity.
 * onActivityResultInfo turns that activity's result into a reply. Every reply goes through
 * loginBack to script as onGooglePlayLoginCall JSON, with code 0 and account fields or code -1 and
 * no fields. initClient must run before login needs a new sign-in, since _loginToGp uses
 * mGoogleSignInClient.
 */
package com.galmelor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import c.a.a.e_2;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import e.a.a.a_2;

import org.egret.android_template.MainActivity;

public class GooglePlayTools {

    public static Context context;
    public static a_2 nativeAndroid;

    public static void init(Context _context, a_2 _nativeAndroid) {
        context = _context;
        nativeAndroid = _nativeAndroid;


    }


    /**
     * Replaced by any non-empty google_play_id given to initClient before the client is built.
     */
    public static String google_play_id = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
    public static GoogleSignInClient mGoogleSignInClient = null;
    public static String TAG = "GooglePlayTools";
    public static BillingClient mBillingClient;

    public static void initClient(e_2 params){

        final String google_play_id_params = params.getString("google_play_id");

        if (google_play_id_params!=null && !google_play_id_params.equals("")){
            google_play_id = google_play_id_params;
        }

        // The client is built only once; a later id still updates google_play_id but no longer
        // affects the built client.
        if (mGoogleSignInClient == null) {

            GoogleSignInOptions.Builder gso_build = new GoogleSignInOptions.Builder(GoogleSignInOptions.q);
            GoogleSignInOptions gso;
            gso_build.b();
            gso_build.e();
            gso_build.d(google_play_id);
            gso = gso_build.build();
            // Build a GoogleSignInClient with the options specified by gso.
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        }
    }

    public static void login(e_2 params){
        // An account that is already signed in is returned at once with code 0, and no UI is
        // shown.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            //没有登录
            _loginToGp();
        } else {
            //已经登录
            loginBack(0, account);
        }
    }

    private static void _loginToGp() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Request code 1000 is the value onActivityResultInfo checks to pick out this result.
        MainActivity.instance.startActivityForResult(signInIntent, 1000);
    }


    /**
     * The keys id, idToken and name take the account's p(), q() and j(); a missing photo is sent
     * as an empty icon string.
     */
    private static void loginBack(int code, GoogleSignInAccount account) {

        e_2 params = new e_2();
        params.put("code", code);

        if(account!=null) {
            params.put("id", account.p());
            params.put("idToken", account.q());
            params.put("name", account.j());
            Uri photoUrl = account.getPhotoUrl();
            params.put("icon", photoUrl != null ? photoUrl.toString() : "");
        }
        String json = params.toJSONString();
        Log.i(TAG, "onGooglePlayLoginCall:"+json);
        EgretConstant.callJS("onGooglePlayLoginCall", json);

    }


    /**
     * NativeTools.onActivityResult forwards every activity result here, and any request code other
     * than 1000 is ignored. A failed sign-in makes getResult throw ApiException and is reported as
     * code -1.
     */
    public static void onActivityResultInfo(int requestCode, int resultCode, Intent data){

        if (requestCode == 1000){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                Log.e(TAG, account.p()+"-"+account.q()+"-");
                // Signed in successfully.
                loginBack(0, account);
            } catch (ApiException e) {
                // The ApiException status code indicates the failure reason.
                Log.e(TAG, "signInResult:failed code=" + e.a());
                loginBack(-1, null);
            }
        }

    }


}
