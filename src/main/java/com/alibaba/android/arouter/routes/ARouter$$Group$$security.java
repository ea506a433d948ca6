/*
 * Registers "/security/service" as a provider route for SecurityServiceImpl when ARouter loads the
 * "security" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.security.SecurityServiceImpl;

import java.util.Map;

/**
 * Route group "security": the security provider.
 */
public class ARouter$$Group$$security implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Null params; priority -1 and extras Integer.MIN_VALUE are the @Route defaults.
    atlas.put("/security/service", RouteMeta.build(RouteType.PROVIDER, SecurityServiceImpl.class, "/security/service", "security", null, -1, Integer.MIN_VALUE));
  }
}
