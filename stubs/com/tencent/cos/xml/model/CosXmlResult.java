package com.tencent.cos.xml.model;

/** Stand-in for the Tencent COS SDK: the answer of a request, with the object's address. */
public class CosXmlResult {
    public int httpCode;
    public String accessUrl;
}
