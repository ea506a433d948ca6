/*
 * The code is final, while result and ext stay public and can be changed later. Each constructor
 * chains to the shorter one, so the three-argument form leaves ext null and the two-argument form
 * leaves both null.
 */
package com.elralix.net.exception;

import java.util.Map;

/**
 * A failed request: the server's code and message, or a local code ("-1" network, "-2" parse)
 * for failures before an answer.
 */
public class ApiException extends Exception {

    /**
     * Same value as ResponseResult.SUCCESS_CODE, declared again in this class.
     */
    public static final String SUCCESS_8000 = "8000";
    public static final String ERROR_NETWORK = "-1";
    public static final String ERROR_PARSE = "-2";

    private final String code;
    public Object result;
    public Map<String, String> ext;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(String code, String message, Object result) {
        this(code, message);
        this.result = result;
    }

    public ApiException(String code, String message, Object result, Map<String, String> ext) {
        this(code, message, result);
        this.ext = ext;
    }

    public String getCode() {
        return code;
    }

    public Object getResult() {
        return result;
    }

    public Map<String, String> getExt() {
        return ext;
    }
}
