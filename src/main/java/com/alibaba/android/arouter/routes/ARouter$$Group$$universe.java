/*
 * Registers four provider routes for group "universe" into the atlas: the account, environment,
 * path replace and degrade services, none with typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.account.UniverseAccountService;
import com.ixrovio.application.UniverseEnvironmentService;
import com.ixrovio.router.DegradeServiceImpl;
import com.ixrovio.router.PathReplaceServiceImpl;

import java.util.Map;

/**
 * Route group "universe": the Universe app's services.
 */
public class ARouter$$Group$$universe implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each put stores null params with priority -1 and extras Integer.MIN_VALUE, so no route here
    // carries typed extras or a non-default priority.
    atlas.put("/universe/account", RouteMeta.build(RouteType.PROVIDER, UniverseAccountService.class, "/universe/account", "universe", null, -1, Integer.MIN_VALUE));
    atlas.put("/universe/environment", RouteMeta.build(RouteType.PROVIDER, UniverseEnvironmentService.class, "/universe/environment", "universe", null, -1, Integer.MIN_VALUE));
    // Keys and stored paths match exactly, camel case included, so "/universe/pathReplace" must be
    // looked up in that spelling.
    atlas.put("/universe/pathReplace", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/universe/pathReplace", "universe", null, -1, Integer.MIN_VALUE));
    atlas.put("/universe/degrade", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/universe/degrade", "universe", null, -1, Integer.MIN_VALUE));
  }
}
