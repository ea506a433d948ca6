/*
 * Callback that receives a WeChat share error as a code and a message.
 */
package com.velvatra.share.share.callback;

public interface IShareWechatErrorCallback extends IShareCallback {
  void onError(String code, String error);
}
