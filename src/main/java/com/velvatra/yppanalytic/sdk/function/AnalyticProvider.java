package com.velvatra.yppanalytic.sdk.function;

import com.google.gson.Gson;
import com.velvatra.environment.ApiHosts;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps the records the uploaders hand in and uploads them in batches, as the gzipped JSON
 * {"bps":[...]}, to the server's {@code /burying-point/collect}: at once for an immediate record,
 * else when a batch is full. Records stay queued until the SDK is started and an upload succeeds.
 */
public class AnalyticProvider {
    private static final AnalyticProvider INSTANCE = new AnalyticProvider();

    private final List<AnalyticBean> pending = new ArrayList<>();
    private final ExecutorService pushExecutor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static AnalyticProvider getInstance() {
        return INSTANCE;
    }

    public void track(AnalyticBean bean, boolean immediately) {
        if (bean == null) {
            return;
        }
        YppAnalyticManager.Builder config = YppAnalyticManager.config;
        if (config != null) {
            bean.app_id = config.appId;
            bean.app_version = config.appVersion;
            bean.channel = config.channel;
            bean.user_id = config.userId;
            bean.session_id = config.sessionId;
            bean.os = config.platform;
        }
        synchronized (pending) {
            pending.add(bean);
            if (!immediately && (config == null || pending.size() < Math.max(config.batchSize, 1))) {
                return;
            }
        }
        pushExecutor.execute(this::push);
    }

    /** A raw parameter map becomes one record; its "elementId" and "pageId" name the event. */
    public void trackMap(Map<String, String> map, boolean immediately) {
        if (map == null) {
            return;
        }
        AnalyticBean bean = new AnalyticBean();
        bean.event = map.get("elementId");
        bean.page = map.get("pageId");
        bean.refer_page = map.get("arg1");
        bean.properties = new HashMap<>(map);
        bean.local_timestamp = System.currentTimeMillis();
        track(bean, immediately);
    }

    private void push() {
        YppAnalyticManager.Builder config = YppAnalyticManager.config;
        if (!YppAnalyticManager.isInit || config == null || config.serverUrl == null) {
            return;
        }
        HttpUrl url = HttpUrl.parse(config.serverUrl);
        if (url == null) {
            return;
        }
        List<AnalyticBean> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        url = ApiHosts.redirect(url.newBuilder().addPathSegments("burying-point/collect").build());
        try {
            byte[] body = gzip(gson.toJson(Collections.singletonMap("bps", batch)));
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    return;
                }
            }
        } catch (IOException ignored) {
            // kept for the next upload below
        }
        synchronized (pending) {
            pending.addAll(0, batch);
        }
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes("UTF-8"));
        }
        return out.toByteArray();
    }
}
