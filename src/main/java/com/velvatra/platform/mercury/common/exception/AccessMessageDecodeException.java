package com.velvatra.platform.mercury.common.exception;

/** A frame of the access protocol that can't be decoded; it may carry the frame's bytes. */
public class AccessMessageDecodeException extends Exception {
    private byte[] bytes;

    public AccessMessageDecodeException(String message) {
        super(message);
    }

    public AccessMessageDecodeException(String message, byte[] bytes) {
        super(message);
        this.bytes = bytes;
    }

    public AccessMessageDecodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
