/*
 * Generic outcome wrapper holding a success flag, a payload of type T, an error message and code,
 * a business type, a verification extension and a union key/type pair. The constructors take
 * growing argument lists, each filling a larger subset of fields and leaving the rest null. Fluent
 * setters each assign one field and return this, so values can be adjusted in a chain after
 * construction.
 */
package com.elralix.model.sign.data;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 通用属性类
 */
public class CommonResult<T> implements Serializable {

    public boolean isSuccess;
    public T result;
    public String errorMessage;
    public String errorCode;
    public String businessType;
    /**
     * Set only by the six-argument constructor, and no setter exists for it.
     */
    public VerificationExt mExt;
    public String unionKey;
    public String unionType;

    /**
     * The setters return the raw CommonResult type, so a chain that starts with setResult loses
     * the T parameter on its result.
     */
    public CommonResult setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }

    public CommonResult setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public CommonResult setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public CommonResult setResult(T result) {
        this.result = result;
        return this;
    }

    public CommonResult setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public CommonResult setUnionKey(String unionKey) {
        this.unionKey = unionKey;
        return this;
    }

    public CommonResult setUnionType(String unionType) {
        this.unionType = unionType;
        return this;
    }

    /**
     * isSuccess arrives as a Boolean and is auto-unboxed into the primitive field, so passing null
     * throws NullPointerException. This applies to every constructor here.
     */
    public CommonResult(Boolean isSuccess, T result, String errorMessage, String errorCode) {
        AppMethodBeat.i(37617);
        this.isSuccess = isSuccess;
        this.result = result;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        AppMethodBeat.o(37617);
    }

    public CommonResult(Boolean isSuccess, T result, String errorMessage, String errorCode, String businessType) {
        AppMethodBeat.i(37613);
        this.isSuccess = isSuccess;
        this.result = result;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.businessType = businessType;
        AppMethodBeat.o(37613);
    }

    /**
     * The only constructor that sets mExt. Its mBusinessType argument fills businessType.
     */
    public CommonResult(Boolean isSuccess, T result, String errorMessage, String errorCode, String mBusinessType, VerificationExt ext) {
        AppMethodBeat.i(37610);
        this.isSuccess = isSuccess;
        this.result = result;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.businessType = mBusinessType;
        this.mExt = ext;
        AppMethodBeat.o(37610);
    }


    /**
     * Adds unionKey and unionType on top of the five-argument form, but leaves mExt null.
     */
    public CommonResult(Boolean isSuccess, T result, String errorMessage, String errorCode, String businessType, String unionKey, String unionType) {
        AppMethodBeat.i(37618);
        this.isSuccess = isSuccess;
        this.result = result;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.businessType = businessType;
        this.unionKey = unionKey;
        this.unionType = unionType;
        AppMethodBeat.o(37618);
    }
}
