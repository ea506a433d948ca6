/*
 * Adds the two "teeny" activity routes, for TeenyPasswordActivity and TeenyModeActivity, to the
 * atlas; neither declares typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.container.teeny.TeenyModeActivity;
import com.bx.container.teeny.TeenyPasswordActivity;

import java.util.Map;

/**
 * Route group "teeny": teen mode and its password.
 */
public class ARouter$$Group$$teeny implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both routes store null params with the default priority -1 and extras Integer.MIN_VALUE. Put
    // order does not matter because the keys differ.
    atlas.put("/teeny/password", RouteMeta.build(RouteType.ACTIVITY, TeenyPasswordActivity.class, "/teeny/password", "teeny", null, -1, Integer.MIN_VALUE));
    atlas.put("/teeny/status", RouteMeta.build(RouteType.ACTIVITY, TeenyModeActivity.class, "/teeny/status", "teeny", null, -1, Integer.MIN_VALUE));
  }
}
