/*
 * Buffers monitoring records as JSON strings and posts them in batches over HTTP. enqueue
 * serialises each map with Gson and appends it to a list guarded by its own lock. Once the list
 * holds batchSize entries, enqueue copies and clears it, and flush hands the copy to the RxJava io
 * scheduler. There packBatch joins the strings into a data array and postJson gzips and posts it.
 * Each step first asks PatchDispatcher and returns early if the call is reported as supported.
 */
package com.ixrovio.live.liveroom.common.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.ApiHosts;
import com.velvatra.monitor.BLog;
import com.velvatra.monitor.UtilTools;

import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;

import kotlin.text.Charsets;

public abstract class MonitorService {

    /**
     * 待发送消息
     */
    private final LinkedList<String> pending = new LinkedList<>();

    /**
     * gson 对象
     */
    private Gson gson = new Gson();

    /**
     * 批量发送大小
     */
    private int batchSize;

    /**
     * 构造函数
     *
     * @param batchSize 批量发送大小
     */
    public MonitorService(int batchSize) {
        this.batchSize = batchSize;
    }

    /**
     * 将某个上报埋点放入到待发送队列中
     * @param monitor 被上报的消息
     */
    public void enqueue(final Map<String, ?> monitor) {
        // hot patch hook
        if (PatchDispatcher.dispatch(new Object[]{monitor}, this, false, 2490, 0).isSupported) {
            return;
        }
        String kv = gson.toJson(monitor);
        synchronized (pending) {
            int count = pending.size();
            pending.addLast(kv);
            // count is the size before the add, so this fires once the list holds batchSize
            // entries: with batchSize 10 the tenth record (count 9) triggers it, and a batchSize
            // of 1 or less flushes every record.
            if (count >= batchSize - 1) {
                // Copying lets pending be cleared under the lock while the copy is sent on another
                // thread.
                final LinkedList<String> toSend = new LinkedList<>();
                toSend.addAll(pending);
                pending.clear();
                flush(toSend);
            }
        }
    }

    /***
     * 尝试将一个批次里的多条消息发送出去
     * @param batch 要发送的一批消息
     */
    private void flush(final LinkedList<String> batch) {
        if (PatchDispatcher.dispatch(new Object[]{batch}, this, false, 2490, 1).isSupported) {
            return;
        }
        if (batch == null || batch.isEmpty()) {
            return;
        }
        // Sending runs off the caller's thread, so enqueue never waits on the network.
        Schedulers.io().scheduleDirect(() -> packBatch(batch));
    }


    /**
     * 将多条消息打包成一个包，并发送出去
     * @param batch 多条消息
     */
    private void packBatch(LinkedList batch) {
        if (PatchDispatcher.dispatch(new Object[]{batch}, this, false, 2490, 3).isSupported) {
            return;
        }
        StringBuilder batchBuilder = new StringBuilder();

        if (batch.size() > 0) {
            Log.d("LiveMonitor", "用于发送的数据个数："+batch.size());
            for (Object o : batch) {
                String someone = (String) o;
                batchBuilder.append(someone);
                batchBuilder.append(',');
            }
        }

        // substring drops the trailing comma, so records a and b become {"data": [a,b]}; flush
        // never schedules an empty batch, so the builder is not empty here.
        String outGoings = "{\"data\": [" +
                batchBuilder.substring(0, batchBuilder.length() - 1) +
                "]}";


        postJson(outGoings);
    }

    /**
     * 发送json数据
     * @param json 待发送的json串
     */
    private void postJson(String json) {
        if (PatchDispatcher.dispatch(new Object[]{json}, this, false, 2490, 2).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(json)) return;
        OutputStream os = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            // The endpoint is read from LiveMonitorConfig on every post and passed through
            // ApiHosts.redirect.
            String url = ApiHosts.redirect(HttpUrl.parse(LiveMonitorConfig.INSTANCE.getMonitorUrl())).toString();
            StringBuilder urlBuilder = new StringBuilder(url);
            BLog.info("basemonitor url :" + urlBuilder);
            URL execUrl = new URL(urlBuilder.toString());
            conn = (HttpURLConnection) execUrl.openConnection();
            conn.addRequestProperty("Content-Type", "application/json");
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            os = conn.getOutputStream();
            // The body is the UTF-8 bytes run through UtilTools.compressGzip; if that returns null,
            // nothing is written.
            byte[] zipData = UtilTools.compressGzip(json.getBytes(Charsets.UTF_8));
            if (zipData != null) {
                os.write(zipData);
            }
            is = conn.getInputStream();
            // Any 2xx status counts as success, e.g. 204 / 100 is 2; failures are only logged, and
            // the batch is not retried.
            boolean succ = conn.getResponseCode() / 100 == 2;
            if(succ){
                BLog.info("BaseMonitor report send success");
            }else {
                BLog.error("Failed to send BaseMonitor report");
            }
        } catch (Throwable th) {
            // Every error, including a 15-second timeout, is logged and swallowed, so the caller
            // never sees a lost batch.
            BLog.error("Failed to send BaseMonitor report");
        } finally {
            // Each close has its own try, so one failure does not skip the rest or the disconnect.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(conn != null){
                conn.disconnect();
            }
        }
    }

}
