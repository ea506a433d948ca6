/*
 * Holds one bridge reply as a JSON object with code, msg and result keys, along with integer codes
 * for success and failures and a shared EMPTY instance that has code 0 and an empty result object.
 */
package com.velvatra.android.h5container.web;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ResponseData extends JSONObject {
    public static ResponseData EMPTY;
    public static final int EMPTY_IMPLEMENTED = -10002;
    public static final int NETWORK_ERROR = 8020;
    public static final String NETWORK_PROMPT = "网络失败";
    public static final int SUCCESS = 0;
    public static final int UNDEFINED = -10000;
    public static final int UNIMPLEMENTED = -10001;

    static {
        AppMethodBeat.i(4362);
        EMPTY = new ResponseData(0, null, new JSONObject());
        AppMethodBeat.o(4362);
    }

    public ResponseData(int code, String msg, Object result) {
        AppMethodBeat.i(4359);
        put("code", Integer.valueOf(code));
        // With fastjson's default settings, a null msg or result is left out when this object is
        // serialised.
        put("msg", msg);
        put("result", result);
        AppMethodBeat.o(4359);
    }
}
