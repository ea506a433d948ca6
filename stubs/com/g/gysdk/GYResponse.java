package com.g.gysdk;

/**
 * Stand-in for the Getui one-key login SDK's answer (not served by the registry): its code,
 * message, carrier and the SDK's user id.
 */
public class GYResponse {
    private final int code;
    private final String msg;
    private final String operator;
    private final String gyuid;

    public GYResponse(int code, String msg, String operator, String gyuid) {
        this.code = code;
        this.msg = msg;
        this.operator = operator;
        this.gyuid = gyuid;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperator() {
        return operator;
    }

    public String getGyuid() {
        return gyuid;
    }

    @Override
    public String toString() {
        return "GYResponse{code=" + code + ", msg=" + msg + ", operator=" + operator + "}";
    }
}
