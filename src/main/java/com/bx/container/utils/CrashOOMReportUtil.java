/*
 * Builds crash and out-of-memory reports and posts them asynchronously to a remote crash-log
 * endpoint. reportOom drives the OOM path: parseLeakInfo pulls the reason, time, referencing class
 * and category out of a leak JSON string, and formatCrashTime reshapes the time. buildReportParams
 * then merges these with device, account and build fields, and uploadCrashLog serializes the map
 * and enqueues an HTTP POST. buildReportParams embeds buildCrashReport, which appends the live
 * activity stack and the recent-activity history to the given text. Most methods bracket their
 * body with AppMethodBeat.i and AppMethodBeat.o under one id, repeating the o call before each
 * early return.
 */
package com.bx.container.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.crashcatch.utils.CatcherUtils;
import com.elralix.crashcatch.utils.StringUtils;
import com.elralix.crashreport.YppCrashReportManager;
import com.velvatra.accountservice.AccountService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.log.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * java crash 和 oom 异常上报
 */
public class CrashOOMReportUtil {
    /**
     * Set once in the static block to the simple class name and read through getTag by the upload
     * callbacks as their log tag.
     */
    public static final String TAG;

    static {
        AppMethodBeat.i(25312);
        TAG = CrashOOMReportUtil.class.getSimpleName();
        AppMethodBeat.o(25312);
    }

    public static String getTag() {
        return TAG;
    }


    /**
     * Returns the given text framed by newlines, then the class names from getActivityStack, then
     * the recent-activity list in braces. With no recent activities the last part is just
     * "{\n}\n".
     */
    public static String buildCrashReport(String stackTraceString) {
        AppMethodBeat.i(25305);
        LinkedList<String> activities = YppCrashReportManager.getInstance().getRecentActivities();

        final StringBuilder crashExceptionSb = new StringBuilder("");

        crashExceptionSb.append("\n");
        crashExceptionSb.append(stackTraceString);
        crashExceptionSb.append("\n");
        crashExceptionSb.append("Url Schema history full:");
        crashExceptionSb.append("\n");
        crashExceptionSb.append(getActivityStack());
        crashExceptionSb.append("\n");
        crashExceptionSb.append("Recent Activities:\n");
        crashExceptionSb.append("{\n");
        if (activities != null && activities.size() > 0) {
            // Walks the list from its last element to its first, so the most recently added entry
            // is printed at the top.
            for (int i = activities.size() - 1; i >= 0; i--) {
                crashExceptionSb.append(activities.get(i));
                crashExceptionSb.append("\n");
            }
        }
        crashExceptionSb.append("}").append("\n");
        String attachmentString = crashExceptionSb.toString();
        AppMethodBeat.o(25305);
        return attachmentString;
    }

    public static String getMapId() {
        AppMethodBeat.i(25304);
        // The id is the literal prefix joined to the version code, so version code 120 gives
        // "erbian120".
        final String mapId = "erbian" + AppUtil.getVersionCode();
        AppMethodBeat.o(25304);
        return mapId;
    }

    public static String getAppVersion() {
        AppMethodBeat.i(25307);
        String appVersionString;
        // When the environment reports overseas, "_debug" is appended to the version name, and the
        // same flag is sent as the "debug" field in buildReportParams.
        if (EnvironmentService.getInstance().isOverseas()) {
            appVersionString = AppUtil.getVersionName() + "_debug";
        } else {
            appVersionString = AppUtil.getVersionName();
        }
        AppMethodBeat.o(25307);
        return appVersionString;
    }


    /**
     * 构造报告参数
     */
    public static HashMap<String, Object> buildReportParams(String exceptionClass, String processName, String exceptionMsg, String crashTime,
                                                            String stackTraceString,
                                                            String buildName) {
        AppMethodBeat.i(25302);
        // Each call draws a fresh random uuid and rebuilds crashContent from the activity stack as
        // it is at call time, so two calls for the same crash never produce identical maps.
        final HashMap<String, Object> rstMap = new HashMap<>();
        rstMap.put("appId", EnvironmentService.getInstance().getUserId());
        rstMap.put("appVersion", getAppVersion());
        rstMap.put("platform","android");
        rstMap.put("platVersion", Build.VERSION.RELEASE);

        rstMap.put("processor", "main");
        rstMap.put("crashTime", crashTime);
        rstMap.put("deviceBrand", Build.BRAND);
        rstMap.put("deviceModel", Build.MODEL);
        rstMap.put("uuid", UUID.randomUUID().toString());
        rstMap.put("crashContent", buildCrashReport(stackTraceString));
        rstMap.put("category", exceptionClass);
        rstMap.put("debug", EnvironmentService.getInstance().isOverseas());
        rstMap.put("reason", exceptionMsg);
        rstMap.put("module", buildName);
        rstMap.put("mapId", getMapId());
        rstMap.put("processName", processName);
        rstMap.put("os-build", Build.ID);
        rstMap.put("device-fingerprint", Build.FINGERPRINT);
        rstMap.put("unionId", AccountService.getInstance().getUnionId());

        AppMethodBeat.o(25302);
        return rstMap;
    }


    /**
     * 解析内存泄漏信息
     */
    public static HashMap<String, String> parseLeakInfo(String leakInfo) {
        AppMethodBeat.i(25306);
        final HashMap<String, String> rstHashMap = new HashMap<>();
        // On Android's org.json, getJSONArray and getJSONObject throw when a key is missing or has
        // the wrong type. The catch then returns whatever entries were already filled in, so a
        // missing "gcPaths" yields an empty map and a missing "runningInfo" keeps only the gc-path
        // results.
        try {
            JSONObject leakJson = new JSONObject(leakInfo);
            JSONArray gcPaths = leakJson.getJSONArray("gcPaths");
            if (gcPaths != null) {

                for (int i = 0; i < gcPaths.length(); i++) {


                    JSONObject gcPathsJson = gcPaths.getJSONObject(i);
                    if (gcPathsJson != null) {


                        boolean containsKey = rstHashMap.containsKey("reason");
                        // The reason comes from the first gc path whose leakReason is non-empty.
                        // Any gc path object sets the category to "OOM", even when every
                        // leakReason is empty.
                        if (!containsKey || (containsKey && TextUtils.isEmpty(rstHashMap.get("reason")))) {
                            rstHashMap.put("reason", gcPathsJson.optString("leakReason", ""));
                            rstHashMap.put("OOM", "OOM");
                        }

                        JSONArray classHierarchy = gcPathsJson.getJSONArray("path");
                        for (int j = 0; j < classHierarchy.length(); j++) {
                            JSONObject classInfo = classHierarchy.getJSONObject(j);
                            if (classInfo != null) {

                                boolean containsRefClass = rstHashMap.containsKey("classReference");
                                // Across all gc paths, the declaredClass of the first path element
                                // whose referenceType is STATIC_FIELD wins. Later matches are
                                // ignored once a non-empty value is stored.
                                if (!containsRefClass || (containsRefClass && TextUtils.isEmpty(rstHashMap.get("classReference")))) {
                                    if (classInfo.optString("referenceType", "").equals("STATIC_FIELD")) {
                                        rstHashMap.put("classReference", classInfo.optString("declaredClass", ""));
                                    }

                                }

                            }
                        }


                    }
                }
            }

            JSONObject runningInfo = leakJson.getJSONObject("runningInfo");
            if (runningInfo != null) {
                // This raw time string is what reportOom later passes to formatCrashTime.
                rstHashMap.put("crashTime", runningInfo.optString("nowTime", ""));
            }


            JSONArray classInfos = leakJson.getJSONArray("classInfos");
            if (classInfos != null && classInfos.length() > 0) {

                // When no static-field reference was found, falls back to the className of the
                // first gc path, or an empty string if the gc path array is empty.
                JSONObject gcPath = gcPaths.optJSONObject(0);
                boolean containsRefClass = rstHashMap.containsKey("classReference");
                if (!containsRefClass || (containsRefClass && TextUtils.isEmpty(rstHashMap.get("classReference")))) {// 没有
                    rstHashMap.put("classReference", gcPath != null ? gcPath.optString("className", "") : "");
                }

                boolean containsOOM = rstHashMap.containsKey("OOM");
                // The category "ChunkMalloc" is only reached when no gc path set "OOM". For
                // example, an empty "gcPaths" with a non-empty "classInfos" gives the category
                // "ChunkMalloc" and an empty classReference.
                if (!containsOOM || (containsOOM && TextUtils.isEmpty(rstHashMap.get("OOM")))) {
                    rstHashMap.put("OOM", "ChunkMalloc");
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(25306);
        return rstHashMap;
    }


    /**
     * Lists the class names of the tracked activities, one per line, skipping null entries.
     * Returns "" when the list is empty or reading it throws.
     */
    public static String getActivityStack() {
        AppMethodBeat.i(25309);
        try {
            List<Activity> activities = AppLifecycleManager.getInstance().getActivities();
            if (!ListUtils.isEmpty(activities)) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < activities.size(); i++) {
                    Activity activity = activities.get(i);
                    if (activity == null) {
                        continue;
                    }
                    sb.append(activity.getClass().getName());
                    sb.append("\n");
                }
                String activityStack = sb.toString();
                AppMethodBeat.o(25309);
                return activityStack;
            }
        } catch (Throwable t) {
            // 获取失败时返回空字符串
        }
        AppMethodBeat.o(25309);
        return "";
    }


    /**
     * 格式化 crash时间
     */
    public static String formatCrashTime(String crashTime) {
        AppMethodBeat.i(25311);
        // Splits on "_" and keeps only the first two pieces, turning the dashes of the second
        // piece into colons. "day_12-30-05" becomes "day 12:30:05", and "a_b_c" becomes "a b".
        // Input with no "_" is returned unchanged.
        if (!TextUtils.isEmpty(crashTime)) {
            String[] timeArr = crashTime.split("_");
            if (timeArr.length > 1) {
                String split = timeArr[1];
                if (!TextUtils.isEmpty(split)) {
                    split = split.replaceAll("-", ":");
                    crashTime = timeArr[0] + " " + split;
                }
            }
        }

        AppMethodBeat.o(25311);
        return crashTime;
    }


    /**
     * 上报oom堆栈信息
     */
    public static void reportOom(Application application, String leakManagerFile) {
        AppMethodBeat.i(25297);
        // An empty leak string sends nothing.
        if (TextUtils.isEmpty(leakManagerFile)) {
            AppMethodBeat.o(25297);
            return;
        }
        HashMap<String, String> parameters = parseLeakInfo(leakManagerFile);

        String exceptionMsg = parameters.get("reason");
        String crashTime = parameters.get("crashTime");
        String buildName = parameters.get("classReference");
        String processName = CatcherUtils.getProcessName(application);

        // The category is "OOM" or "ChunkMalloc" from parseLeakInfo, and "OOM" is also the
        // fallback when parsing yielded nothing.
        String exceptionClass = parameters.get("OOM");
        crashTime = formatCrashTime(crashTime);
        if (TextUtils.isEmpty(exceptionClass)) {
            exceptionClass = "OOM";
        }
        try {

            // The whole leak JSON is passed as the stack trace, so crashContent carries the raw
            // leak report. The referencing class is sent as the "module" field.
            HashMap<String, Object> paramsMap = buildReportParams(exceptionClass, processName, exceptionMsg, crashTime,
                    /* stackTraceString = */leakManagerFile,
                    /* buildName = */buildName);

            uploadCrashLog(paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(25297);
    }

    /**
     * 上报日志
     */
    public static void uploadCrashLog(Map<String, Object> paramsMap) {
        AppMethodBeat.i(25299);

        // A new client is created per upload. The body is the map serialized to JSON by fastjson
        // and then passed through StringUtils.encode before being sent.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), StringUtils.encode(JSON.toJSONString(paramsMap), null));

        //创建一个Request
        final Request request = new Request.Builder()
                .url("https://cat-broker.example/broker-service/crashlog")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept-Encoding", "gzip")
                .post(body)
                .build();
        // enqueue runs the request on OkHttp's dispatcher threads, so this method returns before
        // any response arrives. Failure and success are only logged, with no retry.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppMethodBeat.i(25291);
                LogUtil.debug(getTag(), "onFailure =" + e.getMessage());
                AppMethodBeat.o(25291);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppMethodBeat.i(25293);
                LogUtil.debug(getTag(), "response =" + response.toString());
                // Closing the response releases its connection back to the client, since the body
                // is never read.
                response.close();
                AppMethodBeat.o(25293);
            }
        });

        AppMethodBeat.o(25299);
    }

}
