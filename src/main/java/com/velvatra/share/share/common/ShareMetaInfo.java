/*
 * Describes one share strategy class. It reads the channel name from the class's ShareComponent
 * annotation and picks the callback type that channel's strategies take. It keeps the constructor
 * that accepts that type, so createStrategy can build instances with a callback.
 */
package com.velvatra.share.share.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.callback.IShareCallback;
import com.velvatra.share.share.callback.IShareWechatErrorCallback;
import com.velvatra.share.share.callback.QQShareCallBack;
import com.velvatra.share.share.callback.WeiBoShareCallBack;
import com.velvatra.share.share.strategy.IShareStrategy;
import com.velvatra.util.base.LogDevUtil;

import java.lang.reflect.Constructor;

public class ShareMetaInfo<T extends IShareStrategy> {
  public String name;
  public Constructor<? extends T> constructor;

  public ShareMetaInfo(Class<? extends T> clazz) {
    AppMethodBeat.i(4621);
    try {
      ShareComponent shareComponent = clazz.getAnnotation(ShareComponent.class);
      // This throw is caught below, leaving name and constructor null; ShareRegistry then drops
      // the class because its name is empty.
      if (shareComponent == null) {
        RuntimeException e = new RuntimeException("Cannot find ShareComponent annotation for: " + clazz.toString());
        AppMethodBeat.o(4621);
        throw e;
      }
      name = shareComponent.name();
      Class callbackClass = null;
      // The WeChat channels map to IShareWechatErrorCallback, the QQ channels to QQShareCallBack
      // and sinaWeibo to WeiBoShareCallBack.
      switch (name) {
        case "wechatFriends":
        case "wechatMoment":
          callbackClass = IShareWechatErrorCallback.class;
          break;
        case "qqFriends":
        case "qqZone":
          callbackClass = QQShareCallBack.class;
          break;
        case "sinaWeibo":
          callbackClass = WeiBoShareCallBack.class;
          break;
      }

      // The parameter type must match exactly. If lookup fails, the exception is logged and
      // constructor stays null while name is kept.
      this.constructor = clazz.getDeclaredConstructor(callbackClass);
    } catch (Exception e) {
      LogDevUtil.log("ShareMetaInfo Exception: " + e.getMessage());
    }
    AppMethodBeat.o(4621);
  }

  public T createStrategy(IShareCallback iShareCallback) {
    AppMethodBeat.i(4625);
    try {
      // Returns null if the constructor is null (the NullPointerException is caught), if the
      // callback's type does not fit, or if the constructor throws.
      T strategy = constructor.newInstance(iShareCallback);
      AppMethodBeat.o(4625);
      return strategy;
    } catch (Exception e) {
      AppMethodBeat.o(4625);
      return null;
    }
  }

  public String getName() {
    return name;
  }
}
