/*
 * Supplies the webpage group's one screen route to ARouter's path table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.h5.BxH5Activity;

import java.util.Map;

/**
 * Route group "webpage": the BX H5 screen.
 */
public class ARouter$$Group$$webpage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The xxqwebpage group puts this same key with another activity, and in one shared map
    // whichever put runs later keeps the key.
    atlas.put("/webpage/entry", RouteMeta.build(RouteType.ACTIVITY, BxH5Activity.class, "/webpage/entry", "webpage", null, -1, Integer.MIN_VALUE));
  }
}
