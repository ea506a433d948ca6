package com.tencent.cos.xml.exception;

/** Stand-in for the Tencent COS SDK: an upload that failed on this side (file, network). */
public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
