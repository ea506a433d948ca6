/*
 * Builds the data for a crash report: a flat string map (or, in the deprecated path, a JSONObject)
 * holding the app's custom fields plus fixed app, device and crash fields, then a multi-line
 * crashContent text that is derived from those fields and stored back into the same map or JSON.
 * buildReportMap is meant to run first and addCrashContent second, since the content text lists
 * whatever entries the map already holds. All crash timestamps come from one static
 * SimpleDateFormat shared across threads, so every use locks on it. Category codes become the
 * names ANR, JNI or THROWABLE.
 */
package com.elralix.crashreport;

import android.os.Build;

import com.elralix.crashreport.init.BaseCrashReportData;
import com.elralix.crashreport.recent.RecentActivityLinkedSize;
import com.elralix.message.MessageMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataFactory {
    /**
     * SimpleDateFormat is not thread-safe, so every format call in this class synchronizes on this
     * instance; output has second resolution and no time zone.
     */
    public static final SimpleDateFormat dateFormat;

    static {
        // On API 26 and above the DISPLAY-category locale is used; older releases only offer the
        // single default locale.
        dateFormat = Build.VERSION.SDK_INT >= 26 ?
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault(Locale.Category.DISPLAY)) :
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * 根据参数构建 Json 类型的格式的数据
     */
    @Deprecated
    public static JSONObject buildReportJson(int category, BaseCrashReportData appInfo, String thread, String reason, String processName) {
        JSONObject json;

        // When custom data exists, the very same JSONObject is reused, so the fixed fields below
        // are written into it and overwrite any custom keys with the same names.
        if (appInfo.getCustomData() == null) {
            json = new JSONObject();
        } else {
            json = appInfo.getCustomData();
        }

        // Any failing put stops the remaining fields, but the partly filled object is still
        // returned.
        try {
            json.put("category", categoryName(category));
            json.put("appId", appInfo.getAppId());
            json.put("debug", appInfo.isDebug());

            /**
             * 崩溃时间
             */
            synchronized (dateFormat) {
                json.put("crashTime", dateFormat.format(new Date(System.currentTimeMillis())));
            }

            json.put("platVersion", Build.VERSION.RELEASE);
            json.put("os-build", Build.ID);
            json.put("deviceBrand", Build.BRAND);
            json.put("deviceModel", Build.MODEL);

            json.put("device-fingerprint", Build.FINGERPRINT);

            /**
             * 设备平台
             */
            json.put("platform", "android");
            json.put("thread", thread);
            json.put("reason", reason);
            json.put("appVersion", appInfo.getAppVersion());
            json.put("mapId", appInfo.getDeviceId());
            json.put("processName", processName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * 构建上报的 Map
     * @param appInfo appInfo
     * @param category 上传的类别
     * @param thread 线程
     * @param reason 原因
     * @param processName 进程名
     * @return map
     */
    public static Map<String ,String> buildReportMap(BaseCrashReportData appInfo,String category, String thread, String reason, String processName) {
        // Custom data is copied first so that the fixed keys written afterwards override
        // same-named custom keys.
        Map<String ,String > map = new HashMap<>();
        JSONObject json;
        json = appInfo.getCustomData();

        if(json!=null){
            for (Iterator it = json.keys(); it.hasNext();){
                String key = (String) it.next();
                try {
                    // Values are stringified with String.valueOf, so nested objects or arrays
                    // become their JSON text; a key whose lookup throws is logged and skipped.
                    map.put(key,String.valueOf(json.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        map.put("category",category);
        map.put("appId", appInfo.getAppId());
        map.put("debug", String.valueOf(appInfo.isDebug()));
        synchronized (dateFormat) {
            map.put("crashTime" , dateFormat.format(new Date(System.currentTimeMillis())));
        }
        map.put("platVersion", Build.VERSION.RELEASE);
        map.put("os-build", Build.ID);
        map.put("deviceBrand", Build.BRAND);
        map.put("deviceModel", Build.MODEL);
        map.put("device-fingerprint", Build.FINGERPRINT);

        /**
         * 设备平台
         */
        map.put("platform", "android");
        map.put("thread", thread);
        map.put("reason", reason);
        map.put("appVersion", appInfo.getAppVersion());
        map.put("mapId", appInfo.getDeviceId());
        map.put("processName", processName);
        // A fresh random UUID is generated on every call, so building twice for one crash yields
        // two different ids.
        map.put("uuid",UUID.randomUUID().toString());
        return map;
    }

    /**
     * 构建 map 的 crashContent 字段
     * @param jsonObject 原先的 jsonObject
     * @param processName 进程名
     * @return map
     */
    public static Map<String,String> addCrashContent(Map<String,String> jsonObject, String processName, BaseCrashReportData model, RecentActivityLinkedSize<String> recentActivities) {
        // One "key=value" line per entry, in HashMap iteration order, which is unspecified.
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String,String> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            content.append(key);
            content.append("=");
            content.append(value);
            content.append("\n");
        }

        content.append("\n");
        content.append("\n");
        content.append("\n");
        // Blank lines separate the field block from the process name and the sections that follow.
        content.append(processName);
        content.append("\n");
        content.append("\n");

        content.append("Url Schema history full:");
        content.append("\n");
        // The channel value is printed under the "Url Schema history full" label.
        content.append(model.getChannel());
        content.append("\n");

        content.append("Recent Activities:\n");
        content.append("{\n");
        if (recentActivities != null && recentActivities.size() > 0) {
            // Walks indices from last to first; with size 3 it appends get(2), get(1), get(0). An
            // empty or null list leaves just the braces.
            for (int i = recentActivities.size() - 1; i >= 0; i--) {
                String activity = recentActivities.get(i);
                content.append(activity);
                content.append("\n");
            }
        }
        content.append("}");
        content.append("\n");
        content.append("\n");
        content.append("Monitor Message Data:\n");
        content.append(MessageMonitor.INSTANCE.getMainReportData());
        content.append("\n");

        // The passed map is mutated and returned. crashContent is not in the text because it is
        // added after the loop, but a second call would include the earlier crashContent line.
        jsonObject.put("crashContent",content.toString());
        return jsonObject;

    }

    /**
     * 构建 crash 的信息
     */
    @Deprecated
    public static String buildCrashContent(BaseCrashReportData appInfo, JSONObject json, String processName, RecentActivityLinkedSize<String> recentActivities) {
        // Stays empty if anything throws before the content is finished, so callers get "" rather
        // than partial text.
        String res = "";
        StringBuilder crashContent = new StringBuilder("");
        try {
            for (Iterator it = json.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                // A failure on any key aborts the whole build via the outer catch.
                crashContent.append(key + "=" + json.getString(key) + "\n");
            }

            crashContent.append("\n");
            crashContent.append("\n");
            crashContent.append("\n");
            crashContent.append(processName);
            crashContent.append("\n");
            crashContent.append("\n");

            crashContent.append("Url Schema history full:");
            crashContent.append("\n");
            crashContent.append(appInfo.getChannel());
            crashContent.append("\n");

            crashContent.append("Recent Activities:\n");
            crashContent.append("{\n");
            if(recentActivities!=null&&recentActivities.size()>0){
                for(int i=recentActivities.size()-1;i>=0;i--){
                    String activity = recentActivities.get(i);
                    crashContent.append(activity);
                    crashContent.append("\n");
                }
            }
            crashContent.append("}");
            crashContent.append("\n");

            res = crashContent.toString();

            // Stores the text into the same JSON it was built from, so calling this again would
            // embed the previous crashContent line.
            putCrashContent(json, crashContent.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    // putValue to json
    public static void putCrashContent(JSONObject json, String crashContent) {
        try {
            json.put("crashContent", crashContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putUuid(JSONObject json, String uuid) {
        try {
            json.put("uuid", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 按照上报的数据获取上报的分类
     */
    public static String categoryName(int category) {
        // Code 3 maps to ANR and 2 to JNI; every other value, including 1, falls through to
        // THROWABLE.
        if (category == 3) {
            return "ANR";
        } else if (category == 2) {
            return "JNI";
        }
        return "THROWABLE";
    }
}
