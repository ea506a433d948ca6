// Stand-in for the Aliyun face verification SDK (com.aliyun.aliyunface), which the registry does not
// serve.
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
    public String deviceToken;
    public String videoFilePath;
}
