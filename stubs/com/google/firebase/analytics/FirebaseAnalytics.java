// Stand-in for Firebase Analytics: keeps the user properties and the logged events.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    public final Map<String, String> userProperties = new ConcurrentHashMap<>();
    /** every logged event: name and parameters */
    public final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** setUserProperty */
    public void b(String name, String value) {
        userProperties.put(name, value);
    }

    /** logEvent */
    public void a(String name, Bundle params) {
        events.add(Pair.create(name, params));
    }
}
