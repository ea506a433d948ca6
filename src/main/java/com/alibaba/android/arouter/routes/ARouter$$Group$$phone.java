/*
 * Registers the "phone" group's single activity route, for VerificationCodeActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.login.verifycode.VerificationCodeActivity;

import java.util.Map;

/**
 * Route group "phone": the verification code screen.
 */
public class ARouter$$Group$$phone implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/phone/verifyCode" keeps camel case while the stored path is lower case; only the
    // key's exact spelling finds this entry in the map.
    atlas.put("/phone/verifyCode", RouteMeta.build(RouteType.ACTIVITY, VerificationCodeActivity.class, "/phone/verifycode", "phone", null, -1, Integer.MIN_VALUE));
  }
}
