/*
 * Adds the container group's single activity route, which declares no parameters; its map key
 * "/container/actionViewWake" differs in case from the lowercase path stored in its meta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.container.external.ActionViewWakeActivity;

import java.util.Map;

public class ARouter$$Group$$container implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/container/actionViewWake", RouteMeta.build(RouteType.ACTIVITY, ActionViewWakeActivity.class, "/container/actionviewwake", "container", null, -1, Integer.MIN_VALUE));
  }
}
