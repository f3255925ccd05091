// Stand-in for the Facebook SDK's settings (FacebookSdk).
package com.facebook;

public class m {

    public static boolean autoLogAppEvents;

    /** setAutoLogAppEventsEnabled */
    public static void E(boolean enabled) {
        autoLogAppEvents = enabled;
    }
}
