/*
 * Fills the path table ARouter hands in when the userinfo group is first needed. Its single route
 * is a provider, so the path yields a service object rather than a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.userinfo.provider.AccountInfoService;

import java.util.Map;

/**
 * Route group "userinfo": the account info provider.
 */
public class ARouter$$Group$$userinfo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/userinfo/accountInfo", RouteMeta.build(RouteType.PROVIDER, AccountInfoService.class, "/userinfo/accountInfo", "userinfo", null, -1, Integer.MIN_VALUE));
  }
}
