/*
 * Unlike the Qiniu SDK, which reports progress while a file is sent and can stop an upload midway,
 * this stub checks the cancellation signal once before sending and calls the progress handler only
 * once, with 1.0, after a successful upload.
 */
package com.qiniu.android.storage;

import android.content.ContentResolver;
import android.net.Uri;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.AsyncRun;
import com.velvatra.environment.ApiHosts;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the Qiniu upload SDK's uploader: Qiniu's storage can't be had, so each file is sent
 * whole, on a background thread, with its key and upload token, to the upload host
 * (https://up.qiniup.com/put), which the environment's API host setting ({@link ApiHosts}) sends
 * to the stand-in backend. The completion handler is told on the main thread.
 */
public class UploadManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        send(key, token, handler, options, () -> Files.readAllBytes(new File(filePath).toPath()));
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        send(key, token, handler, options, () -> data);
    }

    public void put(Uri uri, ContentResolver resolver, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        send(key, token, handler, options, () -> {
            try (InputStream in = resolver.openInputStream(uri)) {
                return in.readAllBytes();
            }
        });
    }

    private interface Source {
        byte[] read() throws Exception;
    }

    private void send(String key, String token, UpCompletionHandler handler, UploadOptions options, Source source) {
        EXECUTOR.execute(() -> {
            ResponseInfo info;
            JSONObject body = null;
            if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                info = new ResponseInfo(-2, key, "cancelled by user");
            } else {
                try {
                    byte[] data = source.read();
                    String mimeType = options == null || options.mimeType == null || options.mimeType.isEmpty()
                            ? "application/octet-stream" : options.mimeType;
                    HttpUrl url = ApiHosts.redirect(HttpUrl.parse("https://up.qiniup.com/put").newBuilder()
                            .addQueryParameter("key", key).build());
                    Request request = new Request.Builder().url(url)
                            .header("Authorization", "UpToken " + token)
                            .put(RequestBody.create(MediaType.parse(mimeType), data)).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        body = new JSONObject(response.body().string());
                        String error = body.optString("error", null);
                        info = new ResponseInfo(response.code(), key, error);
                    }
                    if (info.isOK() && options != null && options.progressHandler != null) {
                        options.progressHandler.progress(key, 1.0);
                    }
                } catch (Exception e) {
                    info = new ResponseInfo(-1, key, String.valueOf(e));
                }
            }
            ResponseInfo result = info;
            JSONObject response = body;
            AsyncRun.runInMain(() -> handler.complete(key, result, response));
        });
    }
}
