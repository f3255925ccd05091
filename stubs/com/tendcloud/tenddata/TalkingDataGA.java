// Stand-in for the TalkingData game analytics SDK: keeps the app id, channel and the events sent,
// for tests to read, instead of reporting them.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {

    public static String appId;
    public static String channel;
    /** the events sent: name -> parameters */
    public static final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

    public static void init(Context context, String appId, String channel) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channel = channel;
    }

    public static void onEvent(String name, Map<String, Object> params) {
        events.add(new AbstractMap.SimpleEntry<>(name, params));
    }
}
