package com.elralix.net.retrofit.modify;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Adds a field to the JSON body of the next request sent to a path (the risk replay's riskTraceId).
 */
public class BodyModifyInterceptorManager {

    private static final Map<String, Map<String, String>> NEXT = new ConcurrentHashMap<>();

    public static void nextRequestModify(String path, String key, String value) {
        Map<String, String> fields = NEXT.computeIfAbsent(path, p -> new ConcurrentHashMap<>());
        fields.put(key, value);
    }

    /** Called by the client for each request: the fields set for its path go into its body once. */
    public static Request modify(Request request) throws IOException {
        Map<String, String> fields = NEXT.remove(request.url().encodedPath());
        RequestBody body = request.body();
        if (fields == null || body == null) {
            return request;
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        String text = buffer.readUtf8();
        try {
            JSONObject json = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                json.put(field.getKey(), field.getValue());
            }
            MediaType type = body.contentType() != null ? body.contentType() : MediaType.parse("application/json; charset=UTF-8");
            return request.newBuilder().method(request.method(), RequestBody.create(type, json.toString())).build();
        } catch (org.json.JSONException e) {
            return request;
        }
    }
}
