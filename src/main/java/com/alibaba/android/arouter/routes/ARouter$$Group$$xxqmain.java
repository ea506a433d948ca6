/*
 * Adds the two main-group screens to ARouter's path table. The group string is main, which is also
 * the key of the main entry in the bxapp root index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.main.MainActivity;
import com.ixrovio.main.YoungMainActivity;

import java.util.Map;

/**
 * Route group "main" of the Universe app (BX's group of that name is BX's): the main screens.
 */
public class ARouter$$Group$$xxqmain implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All three extras, bottomIndex, categoryId and tabIndex, carry type code 3 and none uses the
    // string code 8, so URI values for them are converted alike.
    atlas.put("/main/entry", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/entry", "main", new java.util.HashMap<String, Integer>(){{put("bottomIndex", 3); put("categoryId", 3); put("tabIndex", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/main/young", RouteMeta.build(RouteType.ACTIVITY, YoungMainActivity.class, "/main/young", "main", null, -1, Integer.MIN_VALUE));
  }
}
