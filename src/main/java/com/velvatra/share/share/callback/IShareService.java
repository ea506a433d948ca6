package com.velvatra.share.share.callback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;

/**
 * Share service resolved through ARouter by YppShareService. In shown callers, onShareResult gets
 * 1 for success and 0 for failure or error.
 */
public interface IShareService extends IProvider {

  ShareItemBean getWechatItem();

  ShareItemBean getTimelineItem();

  ShareItemBean getWechatMomentItem();

  ShareItemBean getWeiboItem();

  ShareItemBean getQqItem();

  ShareItemBean getQzoneItem();

  ShareItemBean getYppFriendsItem();

  ShareItemBean getDefaultItem();

  int getDefaultIndex();

  int getShareCount();

  String getAppId();

  String getAppKey();

  String getAppSecret();

  /** The app id the WeChat open SDK registers. */
  String getWechatAppId();

  String getMiniProgramUserName();

  /** Thumbnail of a webpage share to WeChat friends; 0 for none. */
  int getWebpageThumbRes();

  /** Thumbnail of a mini program share; 0 for none. */
  int getMiniProgramThumbRes();

  /** Logo of a webpage share to the WeChat timeline; 0 for none. */
  int getShareLogoRes();

  /** Logo of the timeline's other shares; 0 for none. */
  int getAlternateShareLogoRes();

  void share(ShareModel model);

  void onShareResult(ShareModel model, int resultCode);

  /**
   * The model the share panel is about to share, with the channel the user picked. A service that
   * keeps no model (the BX app's) takes nothing from it.
   */
  default void updateShareModel(ShareModel model) {
  }

  /** The app key the Weibo SDK registers; null when the app gives none. */
  default String getWeiboAppKey() {
    return null;
  }

  /** Icon of a Weibo webpage share whose own icon fails to load; 0 for none. */
  default int getDefaultIconRes() {
    return 0;
  }
}
