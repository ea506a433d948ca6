/*
 * Holds one server reply as code, message, data and extension map, and decides whether a code
 * means success.
 */
package com.bx.repository.net;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Map;

/**
 * 请求返回bean
 */
@Deprecated
public class ResponseResult<T> implements Serializable {
    private String code;
    private String msg;
    private T result;
    private Map<String, String> ext;

    /**
     * Copies the four fields from the other library's response bean; it returns the raw type, so
     * callers get an unchecked conversion.
     */
    public static <T> ResponseResult create(com.elralix.net.bean.ResponseResult<T> responseResult) {
        AppMethodBeat.i(14495);
        ResponseResult<T> result = new ResponseResult<>();
        result.code = responseResult.getCode();
        result.msg = responseResult.getMsg();
        result.result = responseResult.getData();
        result.ext = responseResult.getExt();
        AppMethodBeat.o(14495);
        return result;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getData() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * Only 8000 and 200 count as success; TextUtils.equals makes a null code return false instead
     * of throwing.
     */
    public static boolean isSuccess(String code) {
        AppMethodBeat.i(14487);
        boolean b = TextUtils.equals(ApiException.SUCCESS_8000, code) || TextUtils.equals(ApiException.SUCCESS_200, code);
        AppMethodBeat.o(14487);
        return b;
    }
}
