/*
 * Base class for QQ share results. The constructor tags the model with a QQ channel. Each outcome
 * then shows a toast, calls a subclass hook and reports a result code to the share service.
 */
package com.velvatra.share.share.callback;

import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.share.share.model.ShareModel;

/**
 * QQ分享结果回调
 */
public abstract class QQShareCallBack implements IShareCallback {

  public ShareModel model;

  /**
   * isFriends true sets "qqFriends" and false sets "qqZone". The caller's own model object is
   * changed, so it carries that channel afterwards.
   */
  public QQShareCallBack(ShareModel model, boolean isFriends) {
    if (model != null) {
      model.channel = isFriends ? "qqFriends" : "qqZone";
    }
    this.model = model;
  }

  public void onFail() {
    if (model != null) {
      LuxToast.showShortWithoutIcon("分享失败");
      onFailed(model.channel);
    }
    // This runs even when the model is null, so the service still hears the outcome. The code is 0
    // for failure here and in onError, and 1 in onSuccess.
    YppShareService.getService().onShareResult(model, 0);
  }

  public void onSuccess(Object o) {
    if (model != null) {
      LuxToast.showShortWithoutIcon("分享成功");
      onSuccessChannel(model.channel);
    }
    YppShareService.getService().onShareResult(model, 1);
  }

  public void onError(int code, String error) {
    if (model != null) {
      LuxToast.showShortWithoutIcon("分享失败");
      // The SDK's code and error are not passed on; the hook gets a fixed message.
      onErrorMessage(model.channel, "QQ分享失败");
    }
    YppShareService.getService().onShareResult(model, 0);
  }

  public abstract void onFailed(String channel);

  public abstract void onSuccessChannel(String channel);

  public abstract void onErrorMessage(String channel, String errorMessage);
}
