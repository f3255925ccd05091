/*
 * Starts MainActivity under Robolectric and checks that a callNative JSON message asking
 * NativeTools for appUpdate is answered with onAppUpdate carrying 1.0. Its two static helpers read
 * bridge messages back from ShadowLog under a_2.TAG, and NativeToolsTest and TakeImageAndShareTest
 * import them.
 */
package org.egret.android_template;

import static org.junit.Assert.assertTrue;

import com.galmelor.EgretConstant;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import e.a.a.a_2;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static boolean sentToJS(String line) {
        // True when some log line under a_2.TAG equals line exactly, so a prefix or a longer
        // message does not match.
        return ShadowLog.getLogsForTag(a_2.TAG).stream().anyMatch(log -> log.msg.equals(line));
    }

    /** the messages sent to JS under name, in order */
    static List<String> sent(String name) {
        // The cut skips the name plus the two characters of ": ", so for name onGetCopy the line
        // onGetCopy: {...} yields {...}.
        return ShadowLog.getLogsForTag(a_2.TAG).stream().filter(l -> l.msg.startsWith(name + ": "))
                .map(l -> l.msg.substring(name.length() + 2)).toList();
    }

    @Test
    public void startsAndAnswersAppUpdateWithTheManifestsVersion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() drives the activity through create, start and resume, which isResumed confirms
        // before the bridge is used.
        assertTrue(activity.isResumed());
        EgretConstant.nativeAndroid.jsCall("callNative", "{\"clazz\":\"com.galmelor.NativeTools\",\"method\":\"appUpdate\"}");
        assertTrue(sentToJS("onAppUpdate: 1.0"));
    }
}
