package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.login.quick.OneKeyLoginTrunk;

import java.util.Map;

/**
 * Routes of group "quick": the one-key login trunk that the login screen's helper dispatches to.
 */
public class ARouter$$Group$$quick implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/quick/login", RouteMeta.build(RouteType.PROVIDER, OneKeyLoginTrunk.class, "/quick/login", "quick", null, -1, Integer.MIN_VALUE));
  }
}
