package com.tencent.cos.xml.model;

/** Stand-in for the Tencent COS SDK: the request of an upload, its bucket and key. */
public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
