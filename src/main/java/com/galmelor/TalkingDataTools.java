/*
 * Forwards game analytics to the TalkingData game SDK: init stores the context, initd starts the
 * SDK with the request's app_id and channel, and setAccount and setCustomEvent turn request values
 * into SDK calls, then pass the same request to FireBaseTools. init must run before initd, which
 * uses the stored context.
 */
package com.galmelor;

import android.content.Context;

import c.a.a.e_2;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import e.a.a.a_2;

import java.util.Map;

public class TalkingDataTools {

    public static a_2 nativeAndroid;
    public static Context context;
    private static String TAG = "TalkingDataTools";

    public static void init(Context _context, a_2 _nativeAndroid) {
        context = _context;
        nativeAndroid = _nativeAndroid;
    }

    public static void initd(e_2 json) {
        String app_id = json.K("app_id");
        String channel = json.K("channel");
        TalkingDataGA.init(context, app_id, channel);
    }



    /**
     * Maps "guest", "account", "facebook" and "google" to TYPE1 through TYPE4; an absent or other
     * type leaves the account type unset, and level is set only when non-null.
     */
    public static void setAccount(e_2 json) {
        String uid = json.K("uid");
        TDGAAccount data = TDGAAccount.setAccount(uid);
        String name = json.K("name");
        data.setAccountName(name);
        String type = json.K("type");
        if(type != null){
            switch (type){
                case "guest":
                    data.setAccountType(TDGAAccount.AccountType.TYPE1);
                    break;
                case "account":
                    data.setAccountType(TDGAAccount.AccountType.TYPE2);
                    break;
                case "facebook":
                    data.setAccountType(TDGAAccount.AccountType.TYPE3);
                    break;
                case "google":
                    data.setAccountType(TDGAAccount.AccountType.TYPE4);
                    break;
                default:
                    break;
            }
        }
        Integer level = json.H("level");
        if(level != null)
            data.setLevel(level);
        FireBaseTools.setAccount(json);
    }

    /**
     * The event name comes from "key" and its parameters from "info".
     */
    public static void setCustomEvent(e_2 json) {
        String key = json.K("key");
        Map<String, Object> info =  json.J("info");
        TalkingDataGA.onEvent(key,info);
        FireBaseTools.setCustomEvent(json);
    }


}
