/*
 * Registers the erbian group's one provider route, "/erbian/pretreatment", mapped to
 * PretreatmentServiceImpl with no parameters, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.container.route.PretreatmentServiceImpl;

import java.util.Map;

public class ARouter$$Group$$erbian implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/erbian/pretreatment", RouteMeta.build(RouteType.PROVIDER, PretreatmentServiceImpl.class, "/erbian/pretreatment", "erbian", null, -1, Integer.MIN_VALUE));
  }
}
