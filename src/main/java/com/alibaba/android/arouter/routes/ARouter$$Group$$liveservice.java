/*
 * Registers "/liveservice/config" as a provider route for LiveConfigService when ARouter loads the
 * "liveservice" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.liveservice.LiveConfigService;

import java.util.Map;

/**
 * Route group "liveservice": the live settings.
 */
public class ARouter$$Group$$liveservice implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Null params means no typed extras; -1 and Integer.MIN_VALUE are the default priority and
    // extras.
    atlas.put("/liveservice/config", RouteMeta.build(RouteType.PROVIDER, LiveConfigService.class, "/liveservice/config", "liveservice", null, -1, Integer.MIN_VALUE));
  }
}
