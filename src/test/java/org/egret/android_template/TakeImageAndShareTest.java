/*
 * Exercises picture picking and sharing through the JS bridge. getImage calls with takeFrom 1 or 0
 * are followed by AppLauncher.play, which feeds the permission grant and the activity result. The
 * test then waits for the onTakeImageCall answer and checks the stored JPEG in the cache dir,
 * while a local UploadServer receives the upload URL. Share calls are checked through the started
 * intent, or through a toast when nothing can handle it.
 */
package org.egret.android_template;

import static org.egret.android_template.AppLauncher.play;
import static org.egret.android_template.MainActivityTest.sentToJS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galmelor.EgretConstant;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import upload.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class TakeImageAndShareTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own activity and cache dir.
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    File dir = activity.getCacheDir();

    void call(String pars) {
        // pars supplies the rest of the class name and the other fields and ends inside an open
        // string, which the trailing "} closes; for getImage that open string is the upload URL,
        // so the port ends it.
        EgretConstant.nativeAndroid.jsCall("callNative", "{\"clazz\":\"com.galmelor." + pars + "\"}");
    }

    void getImage(String key, int from, int port) {
        call("TakeImageTools\",\"method\":\"getImage\",\"img_key\":\"" + key + "\",\"takeFrom\":" + from + ",\"tWidth\":1,\"tHeight\":1,"
                + "\"cWidth\":50,\"cHeight\":40,\"maxSize\":9000,\"updateImg_url\":\"http://127.0.0.1:" + port);
    }

    void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 400 × 50 ms = 20 s and idles the main looper each round so posted work runs;
        // the assert fails the test on timeout.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 400);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    // 300x200 cut 1:1 within 50x40
    void assertUploaded(String key, int from, int requestCode) throws Exception {
        // Port 0 asks for any free port, and the real port is read back from the server's address.
        HttpServer server = UploadServer.start(0, dir);
        getImage(key, from, server.getAddress().getPort());
        play(activity, "grant");
        File picture = new File(dir, "p"), stored = new File(dir, key + ".jpg");
        // Type 1 is BufferedImage.TYPE_INT_RGB, an opaque image that JPEG can hold.
        ImageIO.write(new BufferedImage(300, 200, 1), "jpg", picture);
        // -1 is Activity.RESULT_OK, and the request code must match the one takeFrom selects: 1101
        // for 1, 100402 for 0.
        play(activity, "result " + requestCode + " -1 data=file://" + picture);
        // stored.length() is evaluated again on every poll, so the expected answer matches only
        // once its size equals the stored file's.
        waitFor(() -> sentToJS("onTakeImageCall: {\"c_code\":0,\"result\":\"{\\\"size\\\":" + stored.length() + ",\\\"name\\\":\\\""
                + key + ".jpg\\\"}\",\"img_key\":\"" + key + "\"}"));
        // A 1:1 cut of 300x200 is 200x200, and fitting that within 50x40 gives 40x40, hence width
        // 40.
        assertEquals(40, ImageIO.read(stored).getWidth());
        server.stop(0);
    }

    @Test
    public void pickedAndShotPicturesAreUploaded() throws Exception {
        assertUploaded("K", 1, 1101);
        assertUploaded("C", 0, 100402);
    }

    @Test
    public void deniedCancelledAndFailedPicks() throws Exception {
        getImage("A", 1, 1);
        // Consumes any activity the call started for result, so the null check below sees only new
        // starts.
        shadowOf(activity).getNextStartedActivityForResult();
        // Grant result -1 is PERMISSION_DENIED, so after this refusal no activity may be started
        // for a result.
        activity.onRequestPermissionsResult(100401, null, new int[] {-1});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        play(activity, "grant");
        // 0 is RESULT_CANCELED; F later gets RESULT_OK with a file that does not exist, and the
        // check expects c_code -2 for A and -1 for F.
        play(activity, "result 1101 0");
        getImage("F", 1, 1);
        play(activity, "result 1101 -1 data=file:///none");
        assertTrue(sentToJS("onTakeImageCall: {\"c_code\":-2,\"img_key\":\"A\"}") && sentToJS("onTakeImageCall: {\"c_code\":-1,\"img_key\":\"F\"}"));
    }

    @Test
    public void shareSendsTextOrPictureOrToasts() throws Exception {
        AppLauncher.installMediaStore();
        call("ShareTools\",\"method\":\"share\",\"content\":\"hi");
        assertEquals("hi", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        String png = "ShareTools\",\"method\":\"share\",\"imageData\":\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAADElEQVR4XmNgGB4AAADIAAFUheOTAAAAAElFTkSuQmCC";
        call(png);
        // The picture share starts its intent only after some delay, so the test waits until one
        // is recorded.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/* content://media/external/images/media/1", sent.getType() + " " + sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // From here on, startActivity checks resolution, and with no handler for the share the
        // code is expected to show a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        call(png);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Messenger have not been installed.", ShadowToast.getTextOfLatestToast());
    }
}
