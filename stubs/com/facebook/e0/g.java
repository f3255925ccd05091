// Stand-in for the Facebook SDK's AppEventsLogger: keeps the logged events in a list.
package com.facebook.e0;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class g {

    /** every logged event: name and parameters */
    public static final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    /** newLogger */
    public static g h(Context context) {
        return new g();
    }

    /** logEvent */
    public void g(String event, Bundle params) {
        events.add(Pair.create(event, params));
    }
}
