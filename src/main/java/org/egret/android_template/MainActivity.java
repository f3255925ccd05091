/*
 * Hosts the game player in a landscape activity that extends TakePhotoActivity and connects it to
 * native helper classes. onCreate builds the a_2 player and stops with a toast and finish() if c()
 * or f(...) returns false. Otherwise it hands the player to EgretConstant and NativeTools, sets
 * config values, adds message callbacks, shows the player view, and prepares a wake lock and a
 * separate WebView. The lifecycle methods pause and resume the player, wake lock and WebView
 * together. Photo results and activity and permission results go to TakeImageTools and
 * NativeTools, and Back either sends a request to NativeTools or needs a second press within 2.5
 * seconds.
 */
package org.egret.android_template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import c.a.a.e_2;

import com.galmelor.EgretConstant;
import com.galmelor.NativeTools;
import com.galmelor.TakeImageTools;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import e.a.a.a_2;

import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends TakePhotoActivity {

    private a_2 egretPlayer;


    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    private long lastBackPressTime = -1;
    /**
     * Static reference set in onCreate so other classes can reach the running activity.
     */
    public static MainActivity instance = null;

    public WebView webView;
    /**
     * Static flag read by onKeyDown to choose how Back is handled; onCreate resets it to false.
     */
    public static boolean webViewShown = false;

    private void registerNativeCallbacks() {
        //注册JS向Native发送消息回调
        egretPlayer.i("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d(MainActivity.class.getSimpleName(), "Get message: " + message);

                //演示Native回调JS
                egretPlayer.b("sendToJS", "Get message: " + message);
            }
        });

        // The handlers for @onState and @onError only log their message at error level.
        egretPlayer.i("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.e(MainActivity.class.getSimpleName(), "Get @onState: " + message);
            }
        });

        egretPlayer.i("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.e(MainActivity.class.getSimpleName(), "Get @onError: " + message);
            }
        });
    }

    public TakePhoto takePhoto;

    @Override
    public TakePhoto getTakePhoto() {
        // Built once and cached in the public field; the TakePhotoImpl is wrapped by
        // TakePhotoInvocationHandler.bind and the result is cast back to TakePhoto.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        // Each photo outcome is passed to TakeImageTools.takeBack after the base class handler: -2
        // for cancel, -1 for failure with the result and message, and 0 for success.
        TakeImageTools.takeBack(-2,null,"");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        TakeImageTools.takeBack(-1,result,msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TakeImageTools.takeBack(0,result,"");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NativeTools receives every activity result and every permission result unchanged, after
        // the base class has handled it.
        NativeTools.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        NativeTools.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

            StrictMode.setVmPolicy(builder.build());

            builder.detectFileUriExposure();

        }

        //保存当前实例供全局访问
        instance = this;
        //Player 创建流程
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //创建播放器对象
        egretPlayer = new a_2(this);
        // If c() returns false, a toast about OpenGL ES 2.0 is shown and the activity finishes;
        // the return stops the rest of onCreate from running.
        if (!egretPlayer.c()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        //初始化各模块
        EgretConstant.init(egretPlayer);
        // Both helpers get the player before the config values are set and before f(...) is called
        // with the game URL.
        NativeTools.init(this, egretPlayer);

        //设置播放器配置
        a_2.a_3 config = egretPlayer.b;
        config.a = false;
        config.b = 30;
        config.c = false;
        config.e = false;
        config.f = 0;
        config.j = true;
        config.k = true;
        //注册JS与Native之间通信的回调函数
        registerNativeCallbacks();
        //***********打包请在此处修改url***********
        if (!egretPlayer.f("https://tool.egret-labs.org/Weiduan/game/index.html")) {
            // When f returns false the same toast-and-finish path is taken, so the view, wake lock
            // and WebView are never set up.
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        //将播放器视图设为界面内容
        View egretView = this.egretPlayer.e();
        // The view returned by e() becomes the whole activity content.
        this.setContentView(egretView);


        //设置屏幕常亮
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The FULL_WAKE_LOCK is only created here; onResume acquires it and onPause releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        //初始化webView,用于显示H5页面使用
        this.webView = new WebView(this);
        // The WebView has JavaScript, DOM storage and automatic image loading enabled and may open
        // windows from script; it is not put into any layout here.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Resetting the static flag means a recreated activity starts with Back following the exit
        // path, not the web page path.
        webViewShown = false;


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player, wake lock and WebView are paused here and resumed in the same order in
        // onResume.
        this.egretPlayer.g();
        wakeLock.release();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.egretPlayer.h();
        wakeLock.acquire();
        webView.onResume();
        // NativeTools.onResume is given null on each resume.
        NativeTools.onResume(null);
        // Landscape is requested again whenever the requested orientation is no longer landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the flag is set, Back is consumed and NativeTools.changeWebView gets an empty
            // url with code 1006 instead of leaving the activity.
            if (MainActivity.webViewShown) {
                e_2 params = new e_2();
                params.put("url", "");
                params.put("code", "1006");
                NativeTools.changeWebView(params);
                return true;
            } else {
                long curTime = System.currentTimeMillis();
                // Two presses within 2500 ms exit. lastBackPressTime starts at -1, so the first
                // press always shows the toast. For example, presses at 10000 and 12000 ms differ
                // by 2000, so d() is called and the key goes to the default handler. A press at
                // 13000 differs by 3000, so it shows the toast again and restarts the window.
                if (curTime - lastBackPressTime <= 2500) {
                    egretPlayer.d();
                    return super.onKeyDown(keyCode, event);
                } else {
                    Toast.makeText(this, "Press again to push out the program", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = curTime;
                    return true;
                }
            }

        } else {
            // Keys other than Back keep the default handling.
            return super.onKeyDown(keyCode, event);
        }

    }
}
