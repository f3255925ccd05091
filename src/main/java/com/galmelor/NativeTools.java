/*
 * Holds the native entry points script code calls. Most public methods take a params object, do
 * one device task (clipboard, vibration, battery, ids, URLs, an in-app WebView) and, where there
 * is an answer, send it to script through EgretConstant.callJS under a fixed event name. init
 * stores the shared context and wrapper, initialises the other tool classes in a set order, and
 * starts the advertising id lookup. Activity results and permission results reach the other tools
 * only through onActivityResult and onRequestPermissionsResult. changeWebView keeps
 * last_open_webView_key and web_back_keys between the call that opens a page and the one that
 * closes it.
 */
package com.galmelor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import c.a.a.e_2;

import e.a.a.a_2;

import java.io.IOException;

import org.egret.android_template.MainActivity;

public class NativeTools {

    public static Context context;
    public static a_2 nativeAndroid;
    /**
     * Key sent by script when a page opens. It is returned with onWebViewBack when the page
     * closes, then cleared so it is reported only once.
     */
    public static String last_open_webView_key = "";
    /**
     * Comma-separated final URL path segments; a navigation ending in one of them closes the
     * WebView. Set by changeWebView and read by its WebViewClient.
     */
    public static String web_back_keys;
    /**
     * volatile because the background thread in getGaid writes it while later calls read it from
     * other threads; it stays null until a lookup succeeds.
     */
    public static volatile String gaid;


    public static void init(Context _context, a_2 _nativeAndroid) {

        context = _context;
        nativeAndroid = _nativeAndroid;
        // Resets the WebView state, so a repeated init forgets any stored key and back keys.
        last_open_webView_key = null;
        web_back_keys = "";

        //初始化分享
        ShareTools.init(_context, _nativeAndroid);

        //初始化Facebook
        FacebookTools.init(_context, _nativeAndroid);

        //初始化GooglePlay
        GooglePlayTools.init(_context, _nativeAndroid);

        //初始化GooglePlayPay
        GooglePayTools.init(_context,_nativeAndroid);

        //初始化TalkingData
        TalkingDataTools.init(_context,_nativeAndroid);

        //初始化FireBase
        FireBaseTools.init(_context,_nativeAndroid);

        //初始化 FreshChat
        FreshChatTools.init(_context,_nativeAndroid);

        //初始化DeepLink
        DeepLinkTools.init(_context,_nativeAndroid);

        //初始化TakeImage
        TakeImageTools.init(_context,_nativeAndroid);

        // Starts the advertising id lookup early so later getGaid calls can answer from the cached
        // value; this first lookup also sends onGetGaidCall.
        getGaid(null);

    }

    //app版本
    public static void appUpdate(e_2 params) {
        Log.e("NativeTools", "当前版本：\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        // Sends the installed versionName under onAppUpdate; if the lookup fails, the error is
        // only printed and no reply is sent.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);

            String versionName = info.versionName;

            Log.e("NativeTools", "当前版本：" + versionName);

            EgretConstant.callJS("onAppUpdate", versionName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores params and always replies onAppLoadConfigs with the same fixed clientConfigPath.
     */
    public static void loadConfigs(e_2 params) {

        e_2 result = new e_2();
        result.put("clientConfigPath", "https://config.example/game/play/load_play_01_cfg.json");

        EgretConstant.callJS("onAppLoadConfigs", result.toJSONString());
    }


    /**
     * Sends the data URI of the intent that launched MainActivity, or an empty string when there
     * is none.
     */
    public static void openApkInfo(e_2 params) {
        Uri apkInfo = MainActivity.instance.getIntent().getData();

        String onOpenApkInfoInfo;
        if (apkInfo != null) {
            onOpenApkInfoInfo = apkInfo.toString();
        } else {
            onOpenApkInfoInfo = "";
        }

        Log.e("NativeTools", "onOpenApkInfoCall_____________" + onOpenApkInfoInfo);
        EgretConstant.callJS("onOpenApkInfoCall", onOpenApkInfoInfo);
    }

    /**
     * Opens or closes the in-app WebView. A null or empty url closes a shown view and, if params
     * carries code, sends onWebViewBack with that code and any stored open_webView_key. Any other
     * url shows the view, stores any new keys, loads the url and installs a client that closes the
     * view when a navigation ends in one of web_back_keys.
     */
    public static void changeWebView(e_2 params) {

        final String url = params.getString("url");

        MainActivity mainAct = MainActivity.instance;
        Boolean is_now_webViewShow = mainAct.webViewShown;

        // Closing when no view is shown does nothing, not even a reply.
        if (url == null || url.equals("")) {
            //有webview页面在，需要删除
            if (is_now_webViewShow) {
                mainAct.webView.removeAllViews();
                //删除webView
                nativeAndroid.e().removeView(mainAct.webView);
                mainAct.webViewShown = false;

                final String code = params.getString("code");
                // Without code no reply is sent, and last_open_webView_key is kept for a later
                // close.
                if (code != null) {
                    e_2 result = new e_2();
                    result.put("code", code);

                    if (last_open_webView_key != null) {
                        result.put("open_webView_key", last_open_webView_key);
                        last_open_webView_key = null;
                    }


                    String json = result.toJSONString();
                    Log.e(TAG, "changeWebView_______:" + json);
                    EgretConstant.callJS("onWebViewBack", json);
                }
            }

        } else {
            String web_back_keys_params = params.getString("web_back_keys");
            if (web_back_keys_params != null) {
                web_back_keys = web_back_keys_params;
            }

            mainAct.webViewShown = true;
            String last_open_webView_key_params = params.getString("open_webView_key");
            if (last_open_webView_key_params != null) {
                last_open_webView_key = last_open_webView_key_params;
            }

            // The view is added only on first show, since a view that already has a parent cannot
            // be added again.
            if (!is_now_webViewShow) {
                nativeAndroid.e().addView(mainAct.webView);
            }
            mainAct.webView.loadUrl(url);

            // Each open installs a new client, but the client reads web_back_keys at navigation
            // time, so it always matches against the latest list.
            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {

                    try {
                        String code = null;
                        // The last path segment decides. With web_back_keys "ok,fail", a URL
                        // ending in /pay/ok gives code ok, which closes the view. split drops
                        // trailing empty strings, so a URL ending in /ok/ also gives ok.
                        String[] tempArr = newUrl.split("/");
                        code = tempArr[tempArr.length - 1];

                        String[] web_back_keysArr = web_back_keys.split(",");
                        Integer web_back_keys_size = web_back_keysArr.length;

                        Boolean hasBackKey = false;
                        if (web_back_keys_size > 0) {
                            for (Integer i = 0; i < web_back_keys_size; i++) {
                                String temp_key = web_back_keysArr[i];
                                if (temp_key.equals(code) || temp_key == code) {
                                    hasBackKey = true;
                                    break;
                                }
                            }
                        }

                        // changeWebView gets only code, so url is missing and the close branch
                        // runs, which sends that code back to script.
                        if (hasBackKey) {
                            e_2 backParams = new e_2();
                            backParams.put("code", code);
                            changeWebView(backParams);
                            return true;
                        }
                    } catch (Exception e) {
                    }

                    // Loading in the same view and returning true keeps the navigation inside this
                    // WebView.
                    view.loadUrl(newUrl);
                    return true;
                }
            };

            mainAct.webView.setWebViewClient(webViewClient);
        }
    }

    /**
     * Stores content on the clipboard as plain text with an empty label.
     */
    public static void copy(e_2 params) {
        final String content = params.getString("content");

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", content);
        clipboard.setPrimaryClip(clip);
    }


    public static void vibrator(e_2 params) {
        // The value under sec goes straight to vibrate, which takes milliseconds.
        final Integer vibratorTime = params.getInteger("sec");

        Vibrator vibrator = (Vibrator) MainActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(vibratorTime);
    }

    public static void getAndroidId(e_2 params) {
        // Sends the Settings.Secure android_id value under onGetAndroidIdCall.
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");

        Log.e("NativeTools", "getAndroidId_____________" + androidId);
        EgretConstant.callJS("onGetAndroidIdCall", androidId);
    }


    public static void onResume(e_2 params) {
        //FireBase实时动态链接
        FireBaseTools.dynamicLinks(null);
    }

    public static void getCopy(e_2 params) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = clipboard.getPrimaryClip();

        // An empty clipboard sends no reply; otherwise the first item, coerced to text, is sent
        // under copyString with onGetCopy.
        if (clip != null && clip.getItemCount() > 0) {
            String copyStringNative = clip.getItemAt(0).coerceToText(context).toString();
            Log.i("egret", "copyStringNative:" + copyStringNative);

            e_2 result = new e_2();
            result.put("copyString", copyStringNative);

            EgretConstant.callJS("onGetCopy", result.toJSONString());
        }
    }


    public static void getElectricity(e_2 params) {

        BatteryManager batteryManager = (BatteryManager) MainActivity.instance.getSystemService(Context.BATTERY_SERVICE);

        // -1 is sent below Lollipop, where BATTERY_PROPERTY_CAPACITY does not exist.
        int electricity = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            electricity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }

        Log.e("NativeTools", "onGetElectricity_____________" + electricity);
        EgretConstant.callJS("onGetElectricity", "" + electricity);
    }


    /**
     * Answers from the cached gaid when it is set. Otherwise it runs the lookup on a new thread,
     * caches the id and sends onGetGaidCall from that thread. An IOException leaves gaid null and
     * sends nothing, so the next call tries again. Calls made before the first lookup ends each
     * start their own thread.
     */
    public static void getGaid(e_2 params) {

        if (gaid != null) {
            Log.e("NativeTools", "getGaid_____________" + gaid);
            EgretConstant.callJS("onGetGaidCall", gaid);

        } else {

            new Thread() {

                public void run() {

                    try {

                        gaid = AdIdUtil.getAdvertisingIdInfo(context).getId();

                        Log.e("NativeTools", "getGaid_____________" + gaid);
                        EgretConstant.callJS("onGetGaidCall", gaid);


                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }.start();
        }

    }


    public static void openUrl(e_2 params) {

        // Only an explicit true for isGoogle takes the store path; null or false opens url with a
        // plain view intent.
        Boolean isGoogle = params.getBoolean("isGoogle");
        if (isGoogle != null && isGoogle == true) {

            gotoGooglePlay(params);
            return;
        } else {

            final String url = params.getString("url");
            Uri uri = Uri.parse(url);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }


    /**
     * Tries to open url inside packageName, which defaults to com.android.vending. If no activity
     * in that package can handle it, or building the intent throws, it falls back to openUrl with
     * only url. The fallback has no isGoogle, so it opens the url in any app and cannot come back
     * here.
     */
    public static void gotoGooglePlay(e_2 params) {
        String url = params.getString("url");
        String packageName = params.getString("packageName");

        if (packageName == null) {
            packageName = "com.android.vending";
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        e_2 p = new e_2();
        p.put("url", url);

        openUrl(p);
    }


    /**
     * Every activity result goes to all three tools in turn; GooglePlayTools acts only on its
     * request code 1000.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        //谷歌登录
        GooglePlayTools.onActivityResultInfo(requestCode, resultCode, data);
        FacebookTools.onActivityResult(requestCode, resultCode, data);

        TakeImageTools.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TakeImageTools.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Returns true at the first network whose state is CONNECTED and shows its type name in a
     * toast; returns false when none is connected.
     */
    public static boolean getNetworkState() {
        //检测网络信息
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();

        for (NetworkInfo info : allNetworkInfo) {
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                Toast.makeText(context, "TypeName = " + info.getTypeName(), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }


    private static final String TAG = "NativeTools";
}
