/*
 * Routes calls from JavaScript to static Java methods by reflection and sends replies back. init
 * must run first: it registers the "callNative" listener and sets nativeAndroid, without which
 * callJS throws a NullPointerException.
 */
package com.galmelor;

import android.util.Log;

import c.a.a.e_2;

import e.a.a.a_2;

import java.lang.reflect.Method;

import org.egret.runtime.launcherInterface.INativePlayer;

public class EgretConstant {

    public static a_2 nativeAndroid;

    public static void init(a_2 nativePlayer) {
        nativeAndroid = nativePlayer;
        // 初始化native接口监听
        nativePlayer.i("callNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                callNative(s);
            }
        });
    }

    public static void callNative(String msg) {
        Log.i("egret", msg);
        try {
            // "clazz" must hold a fully qualified class name, and "method" must name a public
            // static method that takes one e_2. With clazz "com.galmelor.FireBaseTools" and method
            // "dynamicLinks", FireBaseTools.dynamicLinks receives the whole parsed message.
            e_2 json = c.a.a.a_2.v(msg);
            String clazz = json.K("clazz");
            String method = json.K("method");
            Class cla = Class.forName(clazz);
            Log.i("egret", cla.toString());
            Method m = cla.getMethod(method, e_2.class);
            m.invoke(null, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void callJS(String method, String argv) {
        nativeAndroid.b(method, argv);
    }

}
