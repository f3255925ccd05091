// Stand-in for the Egret native game player (the engine that runs the game's JavaScript and renders it).
// It renders nothing: it keeps the JS interfaces registered with i(), lets the game's side (the start
// command, a test) send a message to one by name with jsCall(), and shows every native -> JS call.
package e.a.a;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.egret.runtime.launcherInterface.INativePlayer;

public class a_2 {

    public static final String TAG = "EgretPlayer";

    /** the player's configuration */
    public final a_3 b = new a_3();
    private final FrameLayout rootLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new ConcurrentHashMap<>();
    public String gameUrl;
    public boolean paused;
    public boolean exited;

    public a_2(Context context) {
        rootLayout = new FrameLayout(context);
    }

    /** whether the device supports OpenGL ES 2.0: the stand-in draws nothing, so it needs none */
    public boolean c() {
        return true;
    }

    /** starts the game at url */
    public boolean f(String url) {
        gameUrl = url;
        return true;
    }

    /** the player's root layout */
    public FrameLayout e() {
        return rootLayout;
    }

    /** pause */
    public void g() {
        paused = true;
    }

    /** resume */
    public void h() {
        paused = false;
    }

    /** exit the game */
    public void d() {
        exited = true;
    }

    /** registers a JS -> native interface */
    public void i(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** native -> JS */
    public void b(String name, String message) {
        String line = name + ": " + message;
        Log.i(TAG, line);
        System.out.println(line);
    }

    /** the game's side: hands message to the interface registered under name; false when there is none */
    public boolean jsCall(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            Log.w(TAG, "no native interface " + name);
            return false;
        }
        callback.callback(message);
        return true;
    }

    /** the player's configuration */
    public static class a_3 {
        public boolean a;
        public int b;
        public boolean c;
        public boolean e;
        public int f;
        public boolean j;
        public boolean k;
    }
}
