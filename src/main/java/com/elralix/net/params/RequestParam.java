/*
 * Collects key-value pairs in a builder and serialises them with fastjson into a JSON request
 * body. The builder's map is passed as is to the built RequestParam. Later puts on the same
 * builder therefore show up in it and in getParams.
 */
package com.elralix.net.params;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request's JSON body, built from key-value pairs.
 */
public class RequestParam {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final Map<String, Object> params;

    private RequestParam(Map<String, Object> params) {
        this.params = params;
    }

    public static Builder paramBuilder() {
        return new Builder();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public RequestBody getRequestBody() {
        // Serialised afresh on each call, so the body shows the map's content at that moment.
        return RequestBody.create(JSON_TYPE, JSON.toJSONString(params));
    }

    public static final class Builder {

        private final Map<String, Object> params = new HashMap<>();

        public Builder() {
        }

        public Builder putParam(String key, Object value) {
            // A repeated key replaces the earlier value, as HashMap.put does.
            params.put(key, value);
            return this;
        }

        public Builder putParam(Map<String, ?> values) {
            return putAll(values);
        }

        public Builder put(String key, Object value) {
            return putParam(key, value);
        }

        public Builder putAll(Map<String, ?> values) {
            // A null map adds nothing instead of throwing.
            if (values != null) {
                params.putAll(values);
            }
            return this;
        }

        public RequestParam build() {
            return new RequestParam(params);
        }
    }
}
