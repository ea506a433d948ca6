package com.amap.api.services.core;

/** Stand-in for the AMap search SDK's error. */
public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
