package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.h5container.XxqH5Activity;

import java.util.Map;

/**
 * Route group "webpage" of the Universe app: its web page screen (BX's group of that name is
 * ARouter$$Group$$webpage, which only BX's index lists).
 */
public class ARouter$$Group$$xxqwebpage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/webpage/entry", RouteMeta.build(RouteType.ACTIVITY, XxqH5Activity.class, "/webpage/entry", "webpage", null, -1, Integer.MIN_VALUE));
  }
}
