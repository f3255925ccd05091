/*
 * Passes calls from JavaScript on to the Freshchat SDK. It sets the SDK up, identifies the user
 * and stores their details, opens the FAQ and conversation screens, sends messages, and reports
 * the unread count back as "onGetUnreadCount". init only stores the Context; every other method
 * hands that Context to Freshchat, so init must run before them. The methods that throw
 * MethodNotAllowedException are reached through EgretConstant.callNative, whose catch prints the
 * wrapped exception and sends nothing back.
 */
package com.galmelor;

import android.content.Context;
import android.util.Log;

import c.a.a.b_2;
import c.a.a.e_2;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import e.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreshChatTools {
    public static Context context;
    public static a_2 nativeAndroid;
    public static String TAG = "FreshChatTools";

    public static void init(Context con, a_2 player) {
        context = con;
        nativeAndroid = player;
    }

    /**
     * 初始化
     */
    public static void initClient(e_2 initInfo) {
        // The app id, key and domain come from these three keys. The config also turns on camera
        // capture, gallery selection and the response expectation.
        String App_ID = initInfo.K("freshchat_app_id");
        String App_Key = initInfo.K("freshchat_app_key");
        String App_Url = initInfo.K("freshchat_domain");
        FreshchatConfig freshChatConfig = new FreshchatConfig(App_ID,
                App_Key);
        freshChatConfig.setDomain(App_Url);
        freshChatConfig.setCameraCaptureEnabled(true);
        freshChatConfig.setGallerySelectionEnabled(true);
        freshChatConfig.setResponseExpectationEnabled(true);
        Freshchat.getInstance(context).init(freshChatConfig);
    }

    public static void identifyUser(e_2 userInfo) throws MethodNotAllowedException {
        String uid = userInfo.K("uid");
        // Only "uid" is used, and null is passed as the second argument.
        Freshchat.getInstance(context).identifyUser(uid, null);
        Log.i(TAG, "=>>>>>>>>>>>> identifyUser: " + userInfo.d());
    }

    public static void getUnreadCount(e_2 userInfo) {
        // The values of tagsData, not its keys, become the tag list. When tagsData is missing or
        // empty, null is passed instead of an empty list.
        e_2 tag_nativeParams = userInfo.J("tagsData");
        List<String> list_string = new ArrayList<>();
        if (tag_nativeParams != null) {
            for (Object key : tag_nativeParams.keySet()) {
                list_string.add(tag_nativeParams.K(key.toString()));
            }
        }
        Freshchat.getInstance(context).getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(FreshchatCallbackStatus status,
                                 int count) {
                // The count is sent as a decimal string, so 3 becomes "3".
                EgretConstant.callJS("onGetUnreadCount", "" + count);
                Log.i(TAG, "=>>>>>>>>>>>> Get unread count Success: " +
                        count);
            }
        }, list_string.size() == 0 ? null : list_string);
        // Logs null when tagsData is missing.
        Log.i(TAG, "=>>>>>>>>>>>> getUnreadCount: " + (tag_nativeParams == null ? null : tag_nativeParams.d()));
    }

    public static void showFAQs(e_2 userInfo) {
        e_2 FAQsinfo = userInfo.J("optionsData");
        FaqOptions faqOptions;
        // Both branches start from the same four settings, and tag filters are added only when
        // optionsData is present.
        if (FAQsinfo == null) {
            faqOptions = new FaqOptions()
                    .showFaqCategoriesAsGrid(true)
                    .showContactUsOnAppBar(true)
                    .showContactUsOnFaqScreens(true)
                    .showContactUsOnFaqNotHelpful(true);
        } else {
            e_2 nativeParams = new e_2(FAQsinfo);
            faqOptions = new FaqOptions()
                    .showFaqCategoriesAsGrid(true)
                    .showContactUsOnAppBar(true)
                    .showContactUsOnFaqScreens(true)
                    .showContactUsOnFaqNotHelpful(true);
            // Each filter is applied only when its title key exists. Its tags are read from the
            // matching _tags array, and each element is turned into a string. With category_title
            // "Billing" and category_tags ["pay","refund"], the call becomes
            // filterByTags(["pay","refund"], "Billing", CATEGORY).
            if (nativeParams.containsKey("category_title")) {
                b_2 arrayObject = nativeParams.I("category_tags");
                List<String> list_string = new ArrayList<>();
                for (int i = 0; i < arrayObject.size(); i++) {
                    list_string.add(arrayObject.get(i).toString());
                }
                // Filters are applied in the order category, article, contact, each on the options
                // returned by the step before.
                faqOptions = faqOptions.filterByTags(list_string, nativeParams.K("category_title"), FaqOptions.FilterType.CATEGORY);
            }
            if (nativeParams.containsKey("article_title")) {
                b_2 arrayObject = nativeParams.I("article_tags");
                List<String> list_string = new ArrayList<>();
                for (int i = 0; i < arrayObject.size(); i++) {
                    list_string.add(arrayObject.get(i).toString());
                }
                faqOptions = faqOptions.filterByTags(list_string, nativeParams.K("article_title"), FaqOptions.FilterType.ARTICLE);
            }
            if (nativeParams.containsKey("contact_title")) {
                b_2 arrayObject = nativeParams.I("contact_tags");
                List<String> list_string = new ArrayList<>();
                for (int i = 0; i < arrayObject.size(); i++) {
                    list_string.add(arrayObject.get(i).toString());
                }
                faqOptions = faqOptions.filterContactUsByTags(list_string, nativeParams.K("contact_title"));
            }
        }
        Freshchat.showFAQs(context, faqOptions);
        Log.i(TAG, "=>>>>>>>>>>>> Show FAQs:" + userInfo.d());
    }

    public static void showConversations(e_2 userInfo) {
        e_2 TagsInfo = userInfo.J("optionsData");
        String title = userInfo.K("title");
        // Without optionsData the options stay null. Otherwise the values of optionsData become
        // the tags, shown under the top-level "title".
        ConversationOptions conversationOptions = null;
        if (TagsInfo != null) {
            List<String> list_string = new ArrayList<>();
            for (Object key : TagsInfo.keySet()) {
                list_string.add(TagsInfo.K(key.toString()));
            }
            conversationOptions = new ConversationOptions().filterByTags(list_string, title);
        }
        Freshchat.showConversations(context, conversationOptions);
        Log.i(TAG, "=>>>>>>>>>>>> Show conversations.");
    }

    public static void resetUserInfo(e_2 userInfo) {
        Freshchat.resetUser(context);
        Log.i(TAG, "=>>>>>>>>>>>> resetUserInfo");
    }

    public static void setUser(e_2 userInfo) throws MethodNotAllowedException {
        // Changes the user object the SDK already holds and writes it back. The phone is stored
        // with the fixed country code "+91" and the "phone" value.
        FreshchatUser user = Freshchat.getInstance(context).getUser();
        String name1 = userInfo.K("name");
        String name2 = userInfo.K("name2");
        String email = userInfo.K("email");
        String phone = userInfo.K("phone");
        user.setFirstName(name1);
        user.setEmail(email);
        user.setPhone("+91", phone);
        Freshchat.getInstance(context).setUser(user);
        Log.i(TAG, "=>>>>>>>>>>>> setUser: " + c.a.a.a_2.B(userInfo));
    }

    public static void setUserProperties(e_2 userInfo) throws MethodNotAllowedException {
        e_2 pro_info = userInfo.J("pro_info");
        Map<String, String> map = new HashMap<>();
        // Each entry of pro_info becomes a string pair, so the map has one entry per key.
        for (Object key : pro_info.keySet()) {
            String k = key.toString();
            String v = pro_info.K(k);
            map.put(k, v);
        }
        Freshchat.getInstance(context).setUserProperties(map);
        Log.i(TAG, "=>>>>>>>>>>>> setUserProperties: " + userInfo.d());
    }

    public static void sendMessage(e_2 info) {
        String tag = info.K("tag");
        String msg = info.K("msg");
        FreshchatMessage freshchatMessage = new FreshchatMessage()
                .setTag(tag)
                .setMessage(msg);
        Freshchat.sendMessage(context, freshchatMessage);
        Log.i(TAG, "=>>>>>>>>>>>> sendMessage:" + info.d());
    }
}
