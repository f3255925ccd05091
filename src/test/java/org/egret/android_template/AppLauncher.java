package org.egret.android_template;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;

import com.freshchat.consumer.sdk.Freshchat;
import com.galmelor.EgretConstant;
import com.google.android.gms.ads.identifier.AdvertisingIdService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way Android does, under Robolectric, with the Egret player stand-in:
 *   mvn -q test-compile exec:java
 * Each line of standard input is a message from the game's JavaScript side, "NAME MESSAGE", handed to
 * the JS interface registered under NAME; "back" presses the back key. Native -> JS calls are printed
 * as "NAME: MESSAGE". "result CODE RESULT [key=value ...]" hands the activity a result (data=URI sets the
 * intent's data); also "pause", "resume", "page URL", "reply TAG TEXT" and -Dlaunch.data=URI (README).
 * Its name matches none of surefire's includes, so tests do not run it.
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

    /** Plays Android's media store (ids 1 to 99). */
    public static void installMediaStore() {
        for (int id = 1; id < 100; id++) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse("content://media/external/images/media/" + id), ByteArrayOutputStream::new);
        }
    }

    /** Presses the back key. */
    public static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Plays the host: the lines "grant" and "result ..." (README). */
    public static void play(MainActivity activity, String line) throws Exception {
        String[] words = line.split(" ");
        if (words[0].equals("grant")) {
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            return;
        }
        Intent data = new Intent();
        for (int i = 3; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            if (pair[0].equals("data")) {
                data.setData(Uri.parse(pair[1]));
            } else {
                data.putExtra(pair[0], pair[1]);
            }
        }
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (started.requestCode == Integer.parseInt(words[1]) && output != null && data.getData() != null) {
                Files.copy(Paths.get(data.getData().getPath()), Paths.get(output.getPath()));
            }
        }
        activity.onActivityResult(Integer.parseInt(words[1]), Integer.parseInt(words[2]), data);
    }

    @Test
    public void run() throws Exception {
        installPlayServices();
        installMediaStore();
        // plays the device: its android id and battery level
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 1 + new Random().nextInt(100));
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
        String link = System.getProperty("launch.data");
        Intent launch = link == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup()) {
            MainActivity activity = controller.get();
            for (String line; !END.equals(line = lines.poll(50, TimeUnit.MILLISECONDS)); ) {
                // runs what other threads posted to the main looper, also while no line comes
                ShadowLooper.idleMainLooper();
                if (line == null || line.trim().isEmpty()) {
                    continue;
                }
                if (line.trim().equals("back")) {
                    back(activity);
                } else if (line.equals("grant") || line.startsWith("result ")) {
                    play(activity, line);
                } else if (line.equals("pause")) {
                    controller.pause();
                } else if (line.equals("resume")) {
                    controller.resume();
                } else if (line.startsWith("page ")) {
                    shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, line.substring(5));
                } else if (line.startsWith("reply ")) {
                    String[] reply = line.split(" ", 3);
                    Freshchat.getInstance(activity).receiveReply(reply[1], reply[2]);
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
