// Stand-in for the Aliyun face verification SDK (com.aliyun.aliyunface), which the registry does not
// serve.
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
