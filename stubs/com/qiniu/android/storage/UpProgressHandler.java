package com.qiniu.android.storage;

/** Stand-in for the Qiniu upload SDK: the share of a file sent so far, 0 to 1. */
public interface UpProgressHandler {
    void progress(String key, double percent);
}
