/*
 * Registers the erb group's one provider route, "/erb/pathreplace", mapped to
 * PathReplaceServiceImpl with no parameters, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.container.route.PathReplaceServiceImpl;

import java.util.Map;

public class ARouter$$Group$$erb implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/erb/pathreplace", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/erb/pathreplace", "erb", null, -1, Integer.MIN_VALUE));
  }
}
