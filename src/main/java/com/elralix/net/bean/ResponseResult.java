/*
 * Success depends on code alone, compared with SUCCESS_CODE, so a null code counts as failure.
 * create fills all five fields in one call.
 */
package com.elralix.net.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * The body every API answers with: code ("8000" is success), msg, result and ext.
 */
public class ResponseResult<T> implements Serializable {

    public static final String SUCCESS_CODE = "8000";

    private String code;
    /**
     * mCode sits beside code but plays no part in isSuccess, and only create sets it.
     */
    private String mCode;
    private String msg;
    private T result;
    private Map<String, String> ext;

    public static <T> ResponseResult<T> create(String code, String mCode, String msg, T result, Map<String, String> ext) {
        ResponseResult<T> responseResult = new ResponseResult<>();
        responseResult.code = code;
        responseResult.mCode = mCode;
        responseResult.msg = msg;
        responseResult.result = result;
        responseResult.ext = ext;
        return responseResult;
    }

    public static boolean isSuccess(String code) {
        // TextUtils.equals accepts null, so isSuccess(null) is false rather than throwing. " 8000"
        // with a space also fails.
        return TextUtils.equals(SUCCESS_CODE, code);
    }

    public boolean isSuccess() {
        return isSuccess(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMCode() {
        return mCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * getData and getResult return the same field; setData writes it, and there is no setResult.
     */
    public T getData() {
        return result;
    }

    public T getResult() {
        return result;
    }

    public void setData(T result) {
        this.result = result;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
