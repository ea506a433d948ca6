/*
 * Adds the main group's two routes: an activity with one boolean parameter and a provider with
 * none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.container.main.MainActivity;
import com.bx.container.update.UpdateServiceImp;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // fromTeenMode carries type code 0, TypeKind's BOOLEAN ordinal, so it is injected as a boolean
    // field rather than a String.
    atlas.put("/main/entry", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/entry", "main", new java.util.HashMap<String, Integer>(){{put("fromTeenMode", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/main/updateService", RouteMeta.build(RouteType.PROVIDER, UpdateServiceImp.class, "/main/updateservice", "main", null, -1, Integer.MIN_VALUE));
  }
}
