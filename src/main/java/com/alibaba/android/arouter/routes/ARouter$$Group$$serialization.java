package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.router.JsonServiceImpl;

import java.util.Map;

/**
 * Route group "serialization" of the router module: the JSON service that ARouter's object
 * extras (`withObject`) and their injectors use.
 */
public class ARouter$$Group$$serialization implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/serialization/fastjson", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/serialization/fastjson", "serialization", null, -1, Integer.MIN_VALUE));
  }
}
