/*
 * Registers the "amap" group's one entry, so a lookup of "/amap/location" yields a provider
 * RouteMeta for AmapLocationServiceImp.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.amap.AmapLocationServiceImp;

import java.util.Map;

/**
 * Route group "amap": the location service.
 */
public class ARouter$$Group$$amap implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No params are typed; -1 and Integer.MIN_VALUE are the @Route defaults for priority and
    // extras.
    atlas.put("/amap/location", RouteMeta.build(RouteType.PROVIDER, AmapLocationServiceImp.class, "/amap/location", "amap", null, -1, Integer.MIN_VALUE));
  }
}
