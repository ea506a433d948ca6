/*
 * Generic response envelope with a string code, a message, an untyped ext object and a typed
 * result that getData returns; only code has a setter.
 */
package com.elralix.model.net;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ResponseResult<T> implements Serializable{
    private String code;
    private String msg;

    private Object ext;
    private T result;



    public boolean isSuccess(){
        AppMethodBeat.i(37502);
        // Success means the code is exactly "8000"; TextUtils.equals returns false for a null
        // code, so a missing code counts as failure.
        boolean success = TextUtils.equals("8000",code);
        AppMethodBeat.o(37502);
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return result;
    }

    public Object getExt() {
        return ext;
    }
}
