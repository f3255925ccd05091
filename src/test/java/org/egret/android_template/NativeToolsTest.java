/*
 * Drives NativeTools through the JS bridge. Each test starts MainActivity, sends callNative JSON
 * that names a method, then checks either the answer logged under a callback name or the Android
 * effect that Robolectric shadows record: the vibrator, settings, battery, started intents, toasts
 * and the web view. The static helpers build the JSON, pass raw bridge messages, and capture
 * System.err so that failing calls can be checked by exception name. Answers are read back with
 * MainActivityTest's sentToJS and sent helpers.
 */
package org.egret.android_template;

import static org.egret.android_template.AppLauncher.back;
import static org.egret.android_template.MainActivityTest.sent;
import static org.egret.android_template.MainActivityTest.sentToJS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.Settings;

import com.galmelor.EgretConstant;
import com.galmelor.NativeTools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NativeToolsTest {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void call(String method, String more) {
        // The JSON is written with single quotes and every ' is then swapped for ", so more must
        // start with a comma and no value may hold an apostrophe; call("copy", ",'content':'X1'")
        // sends {"clazz":"com.galmelor.NativeTools","method":"copy","content":"X1"}.
        js("callNative", ("{'clazz':'com.galmelor.NativeTools','method':'" + method + "'" + more + "}").replace('\'', '"'));
    }

    static void js(String name, String message) {
        EgretConstant.nativeAndroid.jsCall(name, message);
    }

    /**
     * Collects everything printed to System.err while r runs and returns it as text; the old
     * stream is restored in finally even if r throws.
     */
    static String err(Runnable r) throws InterruptedException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(b, true));
        try {
            r.run();
            // Waits up to 100 × 20 ms = 2 s for the word Exception, so a trace printed after r
            // returns is still caught; if none shows, the text gathered so far is returned.
            for (int i = 0; i < 100 && !b.toString().contains("Exception"); i++) Thread.sleep(20);
            return b.toString();
        } finally {
            System.setErr(old);
        }
    }

    @Test
    public void sendToNativeAnswersAndStatesAreLogged() {
        start();
        js("sendToNative", "hi");
        js("@onState", "s1");
        js("@onError", "e1");
        assertTrue(sentToJS("sendToJS: Get message: hi"));
        // The regex accepts either the State line or the Error line under the MainActivity tag,
        // and the count must be exactly 2.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().filter(l -> l.msg.matches("Get @on(State: s1|Error: e1)")).count() == 2);
    }

    @Test
    public void badCallNativeIsLoggedAndTheNextWorks() throws Exception {
        start();
        // Three failures share one capture: an unknown class, an unknown method on NativeTools,
        // and text that is not JSON.
        String e = err(() -> {
            js("callNative", "{'clazz':'com.galmelor.Nope','method':'x'}");
            call("nope", "");
            js("callNative", "not json");
        });
        assertTrue(e.contains("ClassNotFoundException") && e.contains("NoSuchMethodException") && e.contains("JSONException"));
        // A valid call after the failures must still be answered, so a failed dispatch must not
        // stop the bridge.
        call("loadConfigs", "");
        assertTrue(sentToJS("onAppLoadConfigs: {\"clientConfigPath\":\"https://config.example/game/play/load_play_01_cfg.json\"}"));
    }

    @Test
    public void openApkInfoAnswersLaunchDataAndResumeRunsDynamicLinks() {
        // The launching intent carries a data URI, which openApkInfo is expected to answer
        // verbatim.
        var c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("g://o/7"))).setup();
        call("openApkInfo", "");
        assertTrue(sentToJS("onOpenApkInfoCall: g://o/7"));
        // The count is taken before pause and resume, so exactly one new onDynamicLinksCall must
        // follow each resume.
        int links = sent("onDynamicLinksCall").size();
        c.pause().resume();
        assertEquals(links + 1, sent("onDynamicLinksCall").size());
        // A fresh activity launched without data answers an empty string after the colon; because
        // sentToJS needs an exact match, the earlier line cannot satisfy this check.
        start();
        call("openApkInfo", "");
        assertTrue(sentToJS("onOpenApkInfoCall: "));
    }

    @Test
    public void changeWebViewShowsAPageThatKeysOrEmptyUrlClose() {
        MainActivity a = start();
        call("changeWebView", ",'url':'http://h/p','web_back_keys':'k1,k2','open_webView_key':'w'");
        // After changeWebView, the activity's web view must be attached under the view that
        // EgretConstant.nativeAndroid.e() returns.
        assertSame(EgretConstant.nativeAndroid.e(), a.webView.getParent());
        var w = shadowOf(a.webView);
        assertEquals("http://h/p", w.getLastLoadedUrl());
        // A URL without a back key stays inside the web view and becomes its last loaded URL.
        w.getWebViewClient().shouldOverrideUrlLoading(a.webView, "http://h/q");
        assertEquals("http://h/q", w.getLastLoadedUrl());
        // This URL carries key k1 from web_back_keys, so the page closes and the view is detached;
        // the answer holds the matched code and the open_webView_key.
        w.getWebViewClient().shouldOverrideUrlLoading(a.webView, "http://h/k1");
        assertTrue(sentToJS("onWebViewBack: {\"code\":\"k1\",\"open_webView_key\":\"w\"}"));
        assertNull(a.webView.getParent());
        // An empty url while no page is shown sends nothing, so the count stays at 1; once a page
        // is shown again, the same call answers with its code c and no open_webView_key.
        call("changeWebView", ",'url':'','code':'c'");
        assertEquals(1, sent("onWebViewBack").size());
        call("changeWebView", ",'url':'http://h/p'");
        call("changeWebView", ",'url':'','code':'c'");
        assertTrue(sentToJS("onWebViewBack: {\"code\":\"c\"}"));
    }

    @Test
    public void backKeyClosesWebViewElseExitsOnSecondPressIn2500ms() throws Exception {
        MainActivity a = start();
        call("changeWebView", ",'url':'http://h/p'");
        // With a page shown, the first back closes it with code 1006 instead of showing the exit
        // toast.
        back(a);
        assertTrue(sentToJS("onWebViewBack: {\"code\":\"1006\"}"));
        // With no page shown, a back shows the exit toast; after 2600 ms the next back counts as a
        // first press again and shows a second toast, giving a count of 2.
        back(a);
        assertEquals("Press again to push out the program", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2600);
        back(a);
        assertEquals(2, ShadowToast.shownToastCount());
        // An immediate second press exits: the bridge's exited flag is set and the activity
        // finishes.
        back(a);
        assertTrue(EgretConstant.nativeAndroid.exited && a.isFinishing());
    }

    @Test
    public void copyThenGetCopyAnswersClipboard() {
        start();
        // Before any copy, getCopy sends no onGetCopy message at all rather than an empty value.
        call("getCopy", "");
        assertEquals(0, sent("onGetCopy").size());
        call("copy", ",'content':'X1'");
        call("getCopy", "");
        assertTrue(sentToJS("onGetCopy: {\"copyString\":\"X1\"}"));
    }

    @Test
    public void vibratorRunsTheGivenMilliseconds() {
        MainActivity a = start();
        // The sec value is used as milliseconds as given: 300 in, 300 ms on the vibrator.
        call("vibrator", ",'sec':300");
        assertEquals(300, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void getAndroidIdAnswersTheSecureSetting() {
        MainActivity a = start();
        // The setting is written after start, so it must be read when getAndroidId is called.
        Settings.Secure.putString(a.getContentResolver(), "android_id", "a1d");
        call("getAndroidId", "");
        assertTrue(sentToJS("onGetAndroidIdCall: a1d"));
    }

    @Test
    public void getElectricityAnswersTheBatteryCapacity() {
        MainActivity a = start();
        shadowOf((BatteryManager) a.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        call("getElectricity", "");
        assertTrue(sentToJS("onGetElectricity: 57"));
    }

    @Test
    public void getGaidSendsNothingWithoutPlayServicesElseTheirIdThenTheKeptOne() throws Exception {
        // Clears the static NativeTools.gaid so that an id left by an earlier test in the same JVM
        // cannot answer.
        NativeTools.gaid = null;
        // Starting without Play services must print an IOException and send no id.
        assertTrue(err(NativeToolsTest::start).contains("IOException"));
        assertEquals(0, sent("onGetGaidCall").size());
        String id = AppLauncher.installPlayServices().id;
        call("getGaid", "");
        // The id arrives through the main looper, so this loop polls up to 200 × 20 ms = 4 s and
        // idles the looper each round so posted callbacks run.
        for (int i = 0; i < 200 && sent("onGetGaidCall").isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(sentToJS("onGetGaidCall: " + id));
        // The second call answers the same id again, so exactly two identical messages appear, in
        // order.
        call("getGaid", "");
        assertEquals(List.of(id, id), sent("onGetGaidCall"));
    }

    @Test
    public void openUrlViewsAndGooglePlayGoesToAResolvingPackage() {
        MainActivity a = start();
        call("openUrl", ",'url':'https://u/1'");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://u/1", i.getDataString());
        // With isGoogle and package p.q but no activity for the store package, the intent stays
        // unpinned and its package is null.
        call("openUrl", ",'isGoogle':true,'url':'https://u/2','packageName':'p.q'");
        i = shadowOf(a).getNextStartedActivity();
        assertEquals("https://u/2", i.getDataString());
        assertNull(i.getPackage());
        ComponentName store = new ComponentName("com.android.vending", "S");
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataScheme("https");
        // CATEGORY_DEFAULT is needed for an implicit intent started with startActivity to resolve
        // to this filter.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        var pm = shadowOf(a.getPackageManager());
        pm.addActivityIfNotPresent(store);
        pm.addIntentFilterForActivity(store, f);
        call("openUrl", ",'isGoogle':true,'url':'https://u/3'");
        // Once the store package resolves https views, isGoogle pins the intent to that package.
        assertEquals("com.android.vending", shadowOf(a).getNextStartedActivity().getPackage());
    }

    @Test
    public void networkStateIsTrueWithToastWhenConnected() {
        MainActivity a = start();
        // Robolectric's default network counts as connected here, and the check also shows a toast
        // beginning with TypeName = .
        assertTrue(NativeTools.getNetworkState());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("TypeName = "));
        // Type 0 is ConnectivityManager.TYPE_MOBILE; replacing that entry with a DISCONNECTED one
        // turns the result false.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(0,
                ShadowNetworkInfo.newInstance(null, 0, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NativeTools.getNetworkState());
    }
}
