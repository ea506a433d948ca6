package com.velvatra.share.share.callback;

import com.velvatra.share.share.model.ShareModel;

/**
 * 微博分享的回调
 */
public abstract class WeiBoShareCallBack implements IShareCallback {

  /**
   * Only stamps "sinaWeibo" on the model; the model itself is not kept.
   */
  public WeiBoShareCallBack(ShareModel model) {
    if(model != null) {
      model.channel = "sinaWeibo";
    }
  }
}
