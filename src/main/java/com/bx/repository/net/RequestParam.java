/*
 * Collects request parameters in a map through a fluent builder and turns them into a JSON request
 * body for OkHttp. newBuilder is the only way to get a Builder, put adds entries, and build or
 * withCommonParams wraps the builder's map without copying it.
 */
package com.bx.repository.net;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.JsonUtil;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 向服务器提交的参数
 */
public class RequestParam {

    /**
     * Same map instance as the builder's, so puts on the builder after build still show up here
     * and in buildBody.
     */
    public final HashMap<String, Object> params;

    public RequestParam(Builder builder) {
        AppMethodBeat.i(14470);
        this.params = Builder.getParams(builder);
        AppMethodBeat.o(14470);
    }

    public static Builder newBuilder() {
        AppMethodBeat.i(14472);
        Builder builder = new Builder();
        AppMethodBeat.o(14472);
        return builder;
    }

    public final static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public RequestBody buildBody() {
        AppMethodBeat.i(14473);
        // A null or empty map yields an empty-string body instead of a serialized map.
        RequestBody requestBody = RequestBody.create(
                jsonMediaType, params == null || params.isEmpty() ? "" : JsonUtil.toJson(params)
        );
        AppMethodBeat.o(14473);
        return requestBody;
    }


    public static final class Builder {

        public final HashMap<String, Object> params;

        public RequestParam build() {
            AppMethodBeat.i(14464);
            RequestParam requestParam = new RequestParam(this);
            AppMethodBeat.o(14464);
            return requestParam;
        }

        private Builder() {
            AppMethodBeat.i(14457);
            params = new HashMap<>();
            AppMethodBeat.o(14457);
        }

        /**
         * A repeated key overwrites the earlier value; HashMap also accepts null keys and values.
         */
        public Builder put(String key, Object value) {
            AppMethodBeat.i(14459);
            this.params.put(key, value);
            AppMethodBeat.o(14459);
            return this;
        }

        /**
         * Adds the client's version, channel and device, the values ClientInterceptor sends as
         * headers, and builds the parameters.
         */
        public RequestParam withCommonParams() {
            // Runs after any earlier puts, so it replaces a vnum, channel or device value the
            // caller set.
            put("vnum", AppUtil.getVersionName());
            put("channel", EnvironmentService.getInstance().getChannel());
            put("device", "android");
            return build();
        }

        public static HashMap getParams(Builder builder) {
            return builder.params;
        }


    }


}
