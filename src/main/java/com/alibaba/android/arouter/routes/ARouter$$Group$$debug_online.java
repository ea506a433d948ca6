/*
 * Registers "/debug_online/service" as a provider route for DebugServiceImpl when the
 * "debug_online" group is loaded into the atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.debug.online.debug.DebugServiceImpl;

import java.util.Map;

/**
 * Route group "debug_online": the debug tools' service.
 */
public class ARouter$$Group$$debug_online implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string matches the first path segment, underscore included. Params are null, and
    // priority and extras keep their defaults.
    atlas.put("/debug_online/service", RouteMeta.build(RouteType.PROVIDER, DebugServiceImpl.class, "/debug_online/service", "debug_online", null, -1, Integer.MIN_VALUE));
  }
}
