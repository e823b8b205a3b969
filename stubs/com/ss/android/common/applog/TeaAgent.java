// Stand-in for the AppLog analytics agent: keeps, in memory, the settings it was started with, the user id,
// whether the app is in the foreground, and every event it was given, in order (nothing is sent anywhere).
package com.ss.android.common.applog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TeaAgent {
    private static TeaConfig config;
    private static String userUniqueId;
    private static boolean resumed;
    private static final List<JSONObject> events = new ArrayList<>();

    public static synchronized void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static synchronized TeaConfig getConfig() {
        return config;
    }

    public static synchronized void setUserUniqueID(String uid) {
        userUniqueId = uid;
    }

    public static synchronized String getUserUniqueID() {
        return userUniqueId;
    }

    public static synchronized void onResume(Context context) {
        resumed = true;
    }

    public static synchronized void onPause(Context context) {
        resumed = false;
    }

    public static synchronized boolean isResumed() {
        return resumed;
    }

    /** Records one event: {"event": name, "params": params}. */
    public static synchronized void onEvent(String event, JSONObject params) {
        JSONObject e = new JSONObject();
        try {
            e.put("event", event);
            e.put("params", params);
        } catch (JSONException ignored) {
            // put() throws only for a null name
        }
        events.add(e);
    }

    public static synchronized List<JSONObject> getEvents() {
        return events;
    }
}
