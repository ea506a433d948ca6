package com.bytedance.applog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ByteDance applog SDK (not served by the registry; analytics uploads get a plain
 * stand-in). It keeps the report header (app id, channel, user id and the header values set)
 * and uploads nothing.
 */
public class AppLog {

    private static final JSONObject header = new JSONObject();

    public static synchronized void init(Context context, InitConfig config) {
        put("app_id", config.appId);
        put("channel", config.channel);
        put("user_unique_id", config.userUniqueId);
    }

    public static void start() {
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static synchronized void setUserUniqueID(String id) {
        put("user_unique_id", id);
    }

    public static synchronized void setHeaderInfo(String key, Object value) {
        put(key, value);
    }

    public static synchronized JSONObject getHeader() {
        try {
            return new JSONObject(header.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    private static void put(String key, Object value) {
        try {
            if (value == null) {
                header.remove(key);
            } else {
                header.put(key, value);
            }
        } catch (JSONException ignored) {
        }
    }
}
