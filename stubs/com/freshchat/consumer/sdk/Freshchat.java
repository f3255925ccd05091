// Stand-in for the Freshchat support chat SDK and its server: keeps the config, the user and the
// conversation (the user's messages and support's replies, given by the host with receiveReply()).
package com.freshchat.consumer.sdk;

import android.content.Context;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Freshchat {

    private static Freshchat instance;
    /** the last options shown */
    public static FaqOptions shownFaqOptions;
    public static ConversationOptions shownConversationOptions;

    public FreshchatConfig config;
    public String externalId;
    public FreshchatUser user;
    public Map<String, String> properties;
    public final List<FreshchatMessage> messages = new ArrayList<>();

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    private void checkInit() throws MethodNotAllowedException {
        if (config == null) {
            throw new MethodNotAllowedException("init first");
        }
    }

    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        checkInit();
        this.externalId = externalId;
    }

    public FreshchatUser getUser() {
        return user != null ? user : new FreshchatUser();
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        checkInit();
        this.user = user;
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        checkInit();
        this.properties = properties;
    }

    /** counts the unread replies from support under tags (all when null) */
    public void getUnreadCountAsync(UnreadCountCallback callback, List<String> tags) {
        int count = 0;
        for (FreshchatMessage m : messages) {
            if (m.fromSupport && !m.read && (tags == null || tags.contains(m.tag))) {
                count++;
            }
        }
        callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, count);
    }

    /** the host's side, the support agent: a reply under tag, unread until its conversation is shown */
    public void receiveReply(String tag, String text) {
        FreshchatMessage reply = new FreshchatMessage().setTag(tag).setMessage(text);
        reply.fromSupport = true;
        messages.add(reply);
    }

    public static void showFAQs(Context context, FaqOptions options) {
        shownFaqOptions = options;
    }

    /** shows the conversations under the options' tags (all when null): their replies are read */
    public static void showConversations(Context context, ConversationOptions options) {
        shownConversationOptions = options;
        for (FreshchatMessage m : getInstance(context).messages) {
            if (options == null || options.tags.contains(m.tag)) {
                m.read = true;
            }
        }
    }

    public static void resetUser(Context context) {
        Freshchat chat = getInstance(context);
        chat.externalId = null;
        chat.user = null;
        chat.properties = null;
        chat.messages.clear();
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        getInstance(context).messages.add(message);
    }
}
