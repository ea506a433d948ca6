package com.tencent.cos.xml.listener;

/** Stand-in for the Tencent COS SDK: bytes sent so far of the whole. */
public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
