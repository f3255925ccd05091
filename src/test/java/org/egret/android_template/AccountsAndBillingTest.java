/*
 * Drives MainActivity under Robolectric through the callNative JSON messages the game sends,
 * covering Facebook and Google sign-in, sharing, event logging and Google Play billing, and checks
 * the lines sent back to JS. Each test builds a new activity with the billing.products property
 * set to g1. @After clears that property, resets BillingClient's static paid flag and signs out of
 * Google, because all three outlive the activity. Every call and activity result idles the main
 * looper, so posted work and answers finish before the assertions run.
 */
package org.egret.android_template;

import static org.egret.android_template.MainActivityTest.sentToJS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import c.a.a.e_2;

import com.android.billingclient.api.BillingClient;
import com.facebook.e0.g;
import com.galmelor.EgretConstant;
import com.galmelor.GooglePayTools;
import com.galmelor.GooglePlayTools;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AccountsAndBillingTest {

    MainActivity activity;

    @Before
    public void start() {
        // Read when billing connects, not when the activity is built:
        // aFailedBillingSetupRunsNothing clears it after the activity is up and gets no answer.
        System.setProperty("billing.products", "g1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void reset() throws Exception {
        System.clearProperty("billing.products");
        paid(false);
        GoogleSignIn.signOut();
    }

    /**
     * Sets BillingClient's private static paid flag by reflection, with null as the receiver
     * because the field is static; while it is true, pay reports a purchase.
     */
    static void paid(boolean value) throws Exception {
        var field = BillingClient.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, value);
    }

    /**
     * args is empty or starts with a comma; for example pay with ,"goods_id":"zz" sends
     * {"clazz":"com.galmelor.GooglePayTools","method":"pay","goods_id":"zz"}.
     */
    static void call(String tool, String method, String args) {
        EgretConstant.nativeAndroid.jsCall("callNative",
                "{\"clazz\":\"com.galmelor." + tool + "\",\"method\":\"" + method + "\"" + args + "}");
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes the last message sent to JS under name, passed through c.a.a.a_2.v, or null when none
     * was sent.
     */
    static e_2 answer(String name) {
        List<String> answers = MainActivityTest.sent(name);
        return answers.isEmpty() ? null : c.a.a.a_2.v(answers.get(answers.size() - 1));
    }

    void result(int requestCode, int resultCode, Intent data) {
        activity.onActivityResult(requestCode, resultCode, data);
        ShadowLooper.idleMainLooper();
    }

    /** line was sent, and a second login sends it at once */
    void sentThenAtOnce(String tool, String line) {
        assertTrue(sentToJS(line));
        // Clearing the log means the next check can only match what the second login sends.
        ShadowLog.clear();
        call(tool, "login", "");
        assertTrue(sentToJS(line));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void facebookLoginAnswersUserCancelErrorOrAtOnce() {
        Intent user = new Intent().putExtra("access_token", "t2").putExtra("user_id", "7").putExtra("name", "Ann")
                .putExtra("gender", "f").putExtra("picture_url", "u");
        // Hands in a user whose token has already expired, so the next login must start the
        // sign-in activity instead of answering at once.
        result(64206, Activity.RESULT_OK, new Intent(user).putExtra("expires", 1L)); // an expired token
        call("FacebookTools", "login", "");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.LOGIN", started.intent.getAction());
        // Cancelling answers code -2, and an OK result carrying an error extra answers code -1.
        result(started.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(sentToJS("onFacebookLoginCall: {\"code\":-2}"));
        result(started.requestCode, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertTrue(sentToJS("onFacebookLoginCall: {\"code\":-1}"));
        result(started.requestCode, Activity.RESULT_OK, user);
        // access_token fills both idToken and id, user_id fills facebookId and picture_url fills
        // icon.
        String line = "onFacebookLoginCall: {\"code\":0,\"gender\":\"f\",\"facebookId\":\"7\",\"idToken\":\"t2\","
                + "\"name\":\"Ann\",\"icon\":\"u\",\"id\":\"t2\"}";
        sentThenAtOnce("FacebookTools", line);
    }

    @Test
    public void facebookShareStartsAChooser() {
        call("FacebookTools", "share", "");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // One string compares the chooser action, the wrapped send action and its text/plain type.
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND + "text/plain", chooser.getAction() + send.getAction() + send.getType());
    }

    @Test
    public void logToFacebookLogsEventWithStringData() {
        call("FacebookTools", "logToFacebook", ",\"key\":\"lvl\",\"data\":{\"n\":3}");
        // The nested data object reaches the logged bundle with n stored as the string "3".
        var event = g.events.get(g.events.size() - 1);
        assertEquals("lvl 3", event.first + " " + event.second.getString("n"));
    }

    @Test
    public void googleLoginAnswersAccountFailureOrAtOnce() {
        // Drops any client kept in the static field, so initClient builds one with client id cid.
        GooglePlayTools.mGoogleSignInClient = null;
        call("GooglePlayTools", "initClient", ",\"google_play_id\":\"cid\"");
        call("GooglePlayTools", "login", "");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in intent carries the client id and is started with request code 1000.
        assertEquals("cid 1000", started.intent.getStringExtra(GoogleSignIn.EXTRA_CLIENT_ID) + " " + started.requestCode);
        result(1000, Activity.RESULT_CANCELED, null);
        assertTrue(sentToJS("onGooglePlayLoginCall: {\"code\":-1}"));
        result(1000, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g4").putExtra(GoogleSignIn.EXTRA_NAME, "Bob"));
        // The expected token is read from the signed-in account instead of being written out.
        String line = "onGooglePlayLoginCall: {\"code\":0,\"idToken\":\"" + GoogleSignIn.getLastSignedInAccount(activity).q()
                + "\",\"name\":\"Bob\",\"icon\":\"\",\"id\":\"g4\"}";
        sentThenAtOnce("GooglePlayTools", line);
    }

    @Test
    public void queryPurchasesConnectsFirstAndAnswersNoneUnpaid() {
        // The client is not yet connected, so queryPurchases must connect first and then answer an
        // empty list, since nothing is paid.
        assertFalse(GooglePayTools.mBillingClient.isReady());
        call("GooglePayTools", "queryPurchases", "");
        assertTrue(sentToJS("onGooglePayQueryPurchasesCall: {\"code\":0,\"list\":[]}"));
        assertTrue(GooglePayTools.mBillingClient.isReady());
    }

    @Test
    public void aFailedBillingSetupRunsNothing() {
        // Without products the billing setup fails, and the queued query never answers.
        System.clearProperty("billing.products");
        call("GooglePayTools", "queryPurchases", "");
        assertNull(answer("onGooglePayQueryPurchasesCall"));
    }

    @Test
    public void payAnswersUnknownUnpaidPaidAndConsumeTakesIt() throws Exception {
        call("GooglePayTools", "pay", ",\"goods_id\":\"zz\"");
        // An unknown product answers code 1001 with the size of the empty detail list.
        assertTrue(sentToJS("onGooglePaySuccessCall: {\"msg\":\"skuDetailsList.size()=0\",\"code\":1001}"));
        call("GooglePayTools", "recharge", ",\"goods_id\":\"g1\"");
        // A known product answers code 1 while unpaid.
        assertTrue(sentToJS("onGooglePaySuccessCall: {\"code\":1}"));
        paid(true);
        call("GooglePayTools", "pay", ",\"goods_id\":\"g1\"");
        // With paid set, pay answers a list whose first purchase carries the product id and a
        // token.
        var bought = answer("onGooglePaySuccessCall").getJSONArray("list").getJSONObject(0);
        assertEquals("g1", bought.getString("product_id"));
        call("GooglePayTools", "queryPurchases", "");
        assertTrue(answer("onGooglePayQueryPurchasesCall").getJSONArray("list").contains(bought));
        String consume = ",\"purchase_token\":\"" + bought.getString("purchase_token") + "\"";
        // Consuming the purchase echoes its token with code 0.
        call("GooglePayTools", "consumeGoods", consume);
        assertEquals(c.a.a.a_2.v("{\"code\":0" + consume + "}"), answer("onConsumeGoodsSuccessCall"));
        call("GooglePayTools", "consumeGoods", consume); // no longer owned
        e_2 refused = answer("onConsumeGoodsSuccessCall");
        // A second consume of the same token is refused with code 8 and a message.
        assertTrue(refused.get("code").equals(8) && refused.containsKey("msg"));
    }
}
