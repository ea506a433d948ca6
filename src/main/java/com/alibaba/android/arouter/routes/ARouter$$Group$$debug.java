/*
 * Fills the atlas with the five "debug" routes when ARouter loads this group. Each maps a path to
 * a debug screen activity, and only the request viewer declares a typed extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.debug.menu.apienv.SwitchApiEnvActivity;
import com.velvatra.debug.menu.mock.MockActivity;
import com.velvatra.debug.menu.request.RequestListActivity;
import com.velvatra.debug.menu.request.RequestViewerActivity;
import com.velvatra.debug.menu.scheme.SchemeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "debug": the debug menu's screens.
 */
public class ARouter$$Group$$debug implements IRouteGroup {
  /**
   * Each put replaces any earlier entry with the same key, so a duplicated path in this method
   * would keep only the last RouteMeta.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/debug/menu/apienv", RouteMeta.build(RouteType.ACTIVITY, SwitchApiEnvActivity.class, "/debug/menu/apienv", "debug", null, -1, Integer.MIN_VALUE));
    // Ordinal 9 in ARouter's TypeKind is SERIALIZABLE, so "requestData" is typed as a serializable
    // extra. The path sits outside the "/debug/menu" prefix yet is still filed under group
    // "debug".
    atlas.put("/debug/request/viewer", RouteMeta.build(RouteType.ACTIVITY, RequestViewerActivity.class, "/debug/request/viewer", "debug", new HashMap<String, Integer>() {{ put("requestData", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/debug/menu/request", RouteMeta.build(RouteType.ACTIVITY, RequestListActivity.class, "/debug/menu/request", "debug", null, -1, Integer.MIN_VALUE));
    atlas.put("/debug/menu/mock", RouteMeta.build(RouteType.ACTIVITY, MockActivity.class, "/debug/menu/mock", "debug", null, -1, Integer.MIN_VALUE));
    atlas.put("/debug/menu/scheme", RouteMeta.build(RouteType.ACTIVITY, SchemeActivity.class, "/debug/menu/scheme", "debug", null, -1, Integer.MIN_VALUE));
  }
}
