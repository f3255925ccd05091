package org.egret.android_template;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;

import com.galmelor.EgretConstant;
import com.google.android.gms.ads.identifier.AdvertisingIdService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way Android does, under Robolectric, with the Egret player stand-in:
 *   mvn -q test-compile exec:java
 * Each line of standard input is a message from the game's JavaScript side, "NAME MESSAGE", handed to
 * the JS interface registered under NAME; "back" presses the back key. Native -> JS calls are printed
 * as "NAME: MESSAGE". "result CODE RESULT [key=value ...]" hands the activity a result (data=URI sets the
 * intent's data). Its name matches none of surefire's includes, so tests do not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static final String END = "\u0000end";

    /** Plays Google Play services' part: its advertising-id service can be bound. */
    public static AdvertisingIdService installPlayServices() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(AdvertisingIdService.PACKAGE, AdvertisingIdService.class.getName());
        Intent intent = new Intent(AdvertisingIdService.ACTION).setPackage(AdvertisingIdService.PACKAGE);
        AdvertisingIdService service = new AdvertisingIdService();
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(AdvertisingIdService.ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service);
        return service;
    }

    @Test
    public void run() throws Exception {
        installPlayServices();
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            for (String line; !END.equals(line = lines.poll(50, TimeUnit.MILLISECONDS)); ) {
                // runs what other threads posted to the main looper, also while no line comes
                ShadowLooper.idleMainLooper();
                if (line == null || line.trim().isEmpty()) {
                    continue;
                }
                if (line.trim().equals("back")) {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (line.startsWith("result ")) {
                    String[] words = line.trim().split(" +");
                    int requestCode = Integer.parseInt(words[1]);
                    Intent data = new Intent();
                    for (String pair : Arrays.copyOfRange(words, 3, words.length)) {
                        String[] kv = pair.split("=", 2);
                        if (kv[0].equals("data")) {
                            data.setData(Uri.parse(kv[1]));
                        } else {
                            data.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                        }
                    }
                    activity.onActivityResult(requestCode, Integer.parseInt(words[2]), data);
                } else {
                    int space = line.indexOf(' ');
                    String name = space < 0 ? line : line.substring(0, space);
                    String message = space < 0 ? "" : line.substring(space + 1);
                    if (!EgretConstant.nativeAndroid.jsCall(name, message)) {
                        System.out.println("no JS interface " + name);
                    }
                }
                ShadowLooper.idleMainLooper();
            }
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        // Robolectric leaves threads behind: end the JVM here
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
