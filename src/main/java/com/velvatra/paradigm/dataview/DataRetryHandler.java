package com.velvatra.paradigm.dataview;

/**
 * Told when the loading view's retry is pressed after a failed load.
 */
public interface DataRetryHandler {
    void doDataRetry();
}
