/*
 * Reads the source whole into memory and sends it in one PUT, never in parts as the SDK does for
 * large files.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the Tencent COS SDK's upload task: on a background thread it puts the whole object
 * into the bucket (the stand-in backend), then tells its listeners: progress once the bytes are
 * sent, then the result with the object's ETag (its md5). A result that comes before a listener is
 * set waits for it.
 */
public class COSXMLUploadTask {

    interface Source {
        byte[] read() throws Exception;
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final CosXmlRequest request;
    private CosXmlResultListener resultListener;
    private CosXmlProgressListener progressListener;
    private volatile boolean cancelled;
    private Runnable pending;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, Source source) {
        request = new CosXmlRequest(bucket, cosPath);
        EXECUTOR.execute(() -> {
            try {
                byte[] data = source.read();
                // Cancel is checked only here, after the source is read; once the PUT is under way
                // it no longer stops the upload, unlike the SDK.
                if (cancelled) {
                    finish(listener -> listener.onFail(request, new CosXmlClientException(-2, "cancelled"), null));
                    return;
                }
                Request put = new Request.Builder().url(service.putUrl(bucket, cosPath))
                        .put(RequestBody.create(MediaType.parse("application/octet-stream"), data)).build();
                try (Response response = CLIENT.newCall(put).execute()) {
                    JSONObject body = new JSONObject(response.body().string());
                    if (!response.isSuccessful() || body.has("error")) {
                        String message = body.optString("error", "HTTP " + response.code());
                        finish(listener -> listener.onFail(request, null, new CosXmlServiceException(message)));
                        return;
                    }
                    // Progress is told once, with sent equal to total, and only after the server
                    // accepted the object; the SDK reports it piecemeal while bytes go out.
                    progress(data.length);
                    COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
                    result.httpCode = response.code();
                    result.eTag = body.optString("eTag");
                    result.accessUrl = service.putUrl(bucket, cosPath).toString();
                    finish(listener -> listener.onSuccess(request, result));
                }
            } catch (Exception e) {
                finish(listener -> listener.onFail(request, new CosXmlClientException(-1, String.valueOf(e)), null));
            }
        });
    }

    private interface Outcome {
        void tell(CosXmlResultListener listener);
    }

    private void progress(long total) {
        CosXmlProgressListener listener;
        synchronized (this) {
            listener = progressListener;
        }
        if (listener != null) {
            listener.onProgress(total, total);
        }
    }

    private void finish(Outcome outcome) {
        CosXmlResultListener listener;
        synchronized (this) {
            listener = resultListener;
            if (listener == null) {
                pending = () -> outcome.tell(resultListener);
                return;
            }
        }
        outcome.tell(listener);
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        Runnable waiting;
        synchronized (this) {
            resultListener = listener;
            waiting = pending;
            pending = null;
        }
        if (waiting != null) {
            waiting.run();
        }
    }

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }
}
