/*
 * Drives MainActivity through JS bridge messages for TalkingData, Firebase analytics, deep links,
 * install referrers and Freshchat, then reads back what each SDK object recorded. Every test
 * starts an activity without a launch link, and some start more to feed in links or referrers. The
 * SDK instances and the DeepLinkTools utm fields are static. Tests therefore reset what they read,
 * for example by calling resetUserInfo first or clearing the utm fields.
 */
package org.egret.android_template;

import static org.egret.android_template.MainActivityTest.sent;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import com.freshchat.consumer.sdk.Freshchat;
import com.galmelor.DeepLinkTools;
import com.galmelor.EgretConstant;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndChatTest {

    /**
     * REF names the system property the app reads as the install referrer; DL is a whole call, and
     * the others are prefixes for call.
     */
    private static final String TD = "TalkingDataTools.", FC = "FreshChatTools.", REF = "install.referrer", DL = "DeepLinkTools.getDeepLink";
    /**
     * Both are read for what bridge calls stored, which relies on getInstance returning one shared
     * object whatever the context.
     */
    private final Freshchat chat = Freshchat.getInstance(null);
    private final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(null);

    @Before
    public void start() {
        start(null);
    }

    private static void start(String link) {
        Robolectric.buildActivity(MainActivity.class, link == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    // the game's callNative "Tools.method,fields", ' for "
    private static String call(String s) {
        // For example "TalkingDataTools.initd,'app_id':'A'" becomes
        // {"clazz":"com.galmelor.TalkingDataTools","method":"initd","app_id":"A"}. Only the first
        // dot splits the class from the method, and every ' turns into ", so values cannot contain
        // one.
        String msg = ("{'clazz':'com.galmelor." + s.replaceFirst("\\.(\\w+)", "','method':'$1'") + "}").replace('\'', '"');
        EgretConstant.nativeAndroid.jsCall("callNative", msg);
        return msg;
    }

    private static String all(Object... v) {
        // Formats values like "[A, C]" so that one assertion covers many fields.
        return Arrays.asList(v).toString();
    }

    private static void clearUtm() {
        DeepLinkTools.utm_content = DeepLinkTools.utm_source = DeepLinkTools.utm_medium = "";
    }

    @Test
    public void initdAndSetAccountReachTalkingData() {
        call(TD + "initd,'app_id':'A','channel':'C'");
        assertEquals("[A, C]", all(TalkingDataGA.appId, TalkingDataGA.channel));
        String msg = call(TD + "setAccount,'uid':'u1','name':'N','type':'guest','level':7");
        var account = TDGAAccount.accounts.get("u1");
        // guest maps to TYPE1, and the whole setAccount message is also stored as Firebase's
        // account user property.
        assertEquals("[N, TYPE1, 7]", all(account.name, account.type, account.level));
        assertEquals(c.a.a.a_2.v(msg), c.a.a.a_2.v(firebase.userProperties.get("account")));
        String types = "";
        // Uid t has no type and the others carry their own. No type and steam give null, account,
        // facebook and google give TYPE2 to TYPE4, and an unset level is 0.
        for (String t : ",account,facebook,google,steam".split(",")) {
            call(TD + "setAccount,'uid':'t" + t + (t.isEmpty() ? "" : "','type':'" + t) + "'");
            types += TDGAAccount.accounts.get("t" + t).type + " ";
        }
        assertEquals("null TYPE2 TYPE3 TYPE4 null 0", types + TDGAAccount.accounts.get("t").level);
    }

    @Test
    public void setCustomEventGoesToTalkingDataAndFirebase() {
        call(TD + "setCustomEvent,'key':'b','info':{'item':'s'}");
        assertEquals("b={\"item\":\"s\"}", TalkingDataGA.events.get(TalkingDataGA.events.size() - 1).toString());
        var event = firebase.events.get(firebase.events.size() - 1);
        assertEquals("[b, {\"item\":\"s\"}]", all(event.first, event.second.getString("data")));
        // The message has no click_time, so the bridge fills it in, and only its sign is checked.
        assertTrue(event.second.getLong("click_time") > 0);
    }

    @Test
    public void dynamicLinkIsSentAndKept() {
        // @Before's start sent one only if a link was kept before
        var kept = sent("onDynamicLinksCall");
        // Expects the earlier kept link if there was one, else the first link started here.
        String link = kept.isEmpty() ? "http://g.example/a" : kept.get(0);
        ShadowLog.reset();
        start("http://g.example/a");
        start("http://g.example/b");
        // Two starts give four sends, all of the same link, so the second link does not replace
        // the kept one.
        assertEquals(List.of(link, link, link, link), sent("onDynamicLinksCall"));
    }

    @Test
    public void installReferrerBecomesDeepLink() {
        clearUtm();
        // Read when the activity starts; its utm values are kept in DeepLinkTools' fields.
        System.setProperty(REF, "utm_source=a&utm_medium=b&utm_content=c");
        ShadowLog.reset();
        start(null);
        System.clearProperty(REF);
        call(DL); // from the kept values
        clearUtm();
        call(DL); // not OK: nothing
        System.setProperty(REF, "utm_source=(not%20set)&utm_content=c");
        call(DL);
        System.clearProperty(REF);
        clearUtm();
        String out = "?utm_content=c&utm_source=a&utm_medium=b";
        // The start itself sends the first entry and the kept values the second. The call after
        // clearing sends nothing, and (not%20set) as source gives an empty source beside a missing
        // medium.
        assertEquals(List.of(out, out, "?utm_content=c&utm_source=&utm_medium="), sent("onGetDeepLinkCall"));
    }

    @Test
    public void freshchatKeepsConfigUserAndMessages() {
        call(FC + "resetUserInfo");
        call(FC + "initClient,'freshchat_app_id':'i','freshchat_app_key':'k','freshchat_domain':'dom'");
        call(FC + "identifyUser,'uid':'u1'");
        call(FC + "setUser,'name':'N','email':'a@b.c','phone':'5'");
        call(FC + "setUserProperties,'pro_info':{'vip':'3'}");
        call(FC + "sendMessage,'tag':'pay','msg':'hi'");
        var config = chat.config;
        var user = chat.user;
        // All three config flags come out true, and the phone country code is +91 though the
        // message gave none.
        assertEquals("[i, k, dom, true, true, true, u1, N, a@b.c, +91, 5, {vip=3}, pay, hi]", all(config.appId,
                config.appKey, config.domain, config.cameraCaptureEnabled, config.gallerySelectionEnabled, config.responseExpectationEnabled,
                chat.externalId, user.firstName, user.email, user.phoneCountryCode, user.phone, chat.properties,
                chat.messages.get(0).tag, chat.messages.get(0).message));
        call(FC + "resetUserInfo");
        // resetUserInfo clears both the user and the external id.
        assertEquals("[null, null]", all(chat.user, chat.externalId));
    }

    @Test
    public void unreadCountIsOfRepliesNotShown() {
        // Resets first so that only the two replies below count.
        call(FC + "resetUserInfo");
        chat.receiveReply("pay", "paid");
        chat.receiveReply("vip", "welcome");
        call(FC + "getUnreadCount,'tagsData':{'a':'pay'}");
        call(FC + "getUnreadCount");
        call(FC + "showConversations,'title':'Pay','optionsData':{'a':'pay'}");
        call(FC + "getUnreadCount");
        call(FC + "showConversations");
        call(FC + "getUnreadCount");
        // Counts go 1 for tag pay, 2 with no tags, 1 after pay's conversations are shown, and 0
        // after all are shown.
        assertEquals(List.of("1", "2", "1", "0"), sent("onGetUnreadCount"));
    }

    @Test
    public void faqsAreShownWithTheirOptions() {
        // Category fields give the CATEGORY filter with all four layout flags true, article fields
        // give ARTICLE, and no options leave tags null.
        call(FC + "showFAQs,'optionsData':{'category_title':'C','category_tags':['x'],'contact_title':'K','contact_tags':['y']}");
        var faq = Freshchat.shownFaqOptions;
        assertEquals("[true, true, true, true, C, [x], CATEGORY, K, [y]]", all(faq.categoriesAsGrid, faq.contactUsOnAppBar,
                faq.contactUsOnFaqScreens, faq.contactUsOnFaqNotHelpful, faq.filteredTitle, faq.tags, faq.filterType, faq.contactUsTitle, faq.contactUsTags));
        call(FC + "showFAQs,'optionsData':{'article_title':'A','article_tags':['z']}");
        faq = Freshchat.shownFaqOptions;
        assertEquals("[A, [z], ARTICLE]", all(faq.filteredTitle, faq.tags, faq.filterType));
        call(FC + "showFAQs");
        assertNull(Freshchat.shownFaqOptions.tags);
    }
}
