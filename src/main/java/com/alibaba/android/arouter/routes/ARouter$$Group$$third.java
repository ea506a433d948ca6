package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.application.init.MiitMdidTrunk;

import java.util.Map;

/**
 * Routes of group "third": the device id trunk that the app's start and the device info upload
 * dispatch to.
 */
public class ARouter$$Group$$third implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/third/miit", RouteMeta.build(RouteType.PROVIDER, MiitMdidTrunk.class, "/third/miit", "third", null, -1, Integer.MIN_VALUE));
  }
}
