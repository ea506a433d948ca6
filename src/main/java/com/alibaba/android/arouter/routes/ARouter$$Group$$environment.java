/*
 * Puts one provider route, "/environment/service", into the route map. Its key and stored path are
 * identical, it takes no parameters, and it uses priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gudu.service.GuduEnvironmentService;

import java.util.Map;

public class ARouter$$Group$$environment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/environment/service", RouteMeta.build(RouteType.PROVIDER, GuduEnvironmentService.class, "/environment/service", "environment", null, -1, Integer.MIN_VALUE));
  }
}
