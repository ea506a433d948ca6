/*
 * Registers the configuration provider under the xxqconfig group so it can be fetched by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.config.UniverseConfigService;

import java.util.Map;

/**
 * Route group "xxqconfig": the Universe config service.
 */
public class ARouter$$Group$$xxqconfig implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The unibase provider index names this same path and class under the IConfigService interface
    // key.
    atlas.put("/xxqconfig/service", RouteMeta.build(RouteType.PROVIDER, UniverseConfigService.class, "/xxqconfig/service", "xxqconfig", null, -1, Integer.MIN_VALUE));
  }
}
