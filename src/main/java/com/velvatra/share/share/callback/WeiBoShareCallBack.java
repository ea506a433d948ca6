package com.velvatra.share.share.callback;

import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.velvatra.share.share.model.ShareModel;

/**
 * 微博分享的回调
 * The Weibo SDK hands a share's result to it (WbShareCallback); a share that can't start is told
 * through onShareFailed. Each event does nothing unless a subclass overrides it.
 */
public abstract class WeiBoShareCallBack implements IShareCallback, WbShareCallback {

  /**
   * Only stamps "sinaWeibo" on the model; the model itself is not kept.
   */
  public WeiBoShareCallBack(ShareModel model) {
    if(model != null) {
      model.channel = "sinaWeibo";
    }
  }

  /** A share that could not start, with its channel and the reason. */
  public void onShareFailed(String channel, String reason) {
  }

  @Override
  public void onComplete() {
  }

  @Override
  public void onError(UiError error) {
  }

  @Override
  public void onCancel() {
  }
}
