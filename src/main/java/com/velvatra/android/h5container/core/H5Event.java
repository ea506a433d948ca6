/*
 * Carries one bridge message: an action name, an optional callback id and optional JSON params,
 * either parsed from JSON with fastjson or built in code. toH5Event turns a JSON string into an
 * event. addParam creates the params object on first use. reset empties an event so it can be
 * reused. Builder collects the three fields and copies them into a new event.
 */
package com.velvatra.android.h5container.core;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class H5Event implements Serializable {
    public String action;
    public String callbackId;
    @Nullable
    public JSONObject params;

    /**
     * Anything thrown while parsing, such as malformed JSON, is swallowed and null is returned, so
     * callers must check the result.
     */
    public static H5Event toH5Event(String json) {
        AppMethodBeat.i(3274);
        H5Event h5Event = null;
        try {
            h5Event = JSON.parseObject(json, H5Event.class);
        } catch (Throwable err) {
        }
        AppMethodBeat.o(3274);
        return h5Event;
    }

    public H5Event(String action) {
        this.action = action;
    }

    public H5Event() {
    }

    public H5Event(String action, @Nullable JSONObject params) {
        this.action = action;
        this.params = params;
    }

    /**
     * Creates params lazily, so an event built without params has them only after its first
     * addParam.
     */
    public void addParam(String key, Object value) {
        AppMethodBeat.i(3279);
        if (params == null) {
            params = new JSONObject();
        }
        params.put(key, value);
        AppMethodBeat.o(3279);
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParams() {
        return params;
    }

    public void reset() {
        AppMethodBeat.i(3280);
        action = null;
        callbackId = null;
        // Params may be null; when present they are cleared in place rather than replaced, so any
        // holder of getParams() also sees them empty.
        if (params != null) {
            params.clear();
        }
        AppMethodBeat.o(3280);
    }

    @Override
    public String toString() {
        AppMethodBeat.i(3283);
        String description = "H5Event{action:'" + action + "}";
        AppMethodBeat.o(3283);
        return description;
    }

    public static class Builder {
        public String action;
        public JSONObject params;
        public String callbackId;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public H5Event build() {
            H5Event h5Event;
            AppMethodBeat.i(3271);
            h5Event = new H5Event(action, params);
            // callbackId has no constructor parameter, so it is copied after construction.
            h5Event.callbackId = callbackId;
            AppMethodBeat.o(3271);
            return h5Event;
        }
    }
}
