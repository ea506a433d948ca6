/*
 * Registers the three test providers under the group "coretest", so that ARouter can build them
 * once a path of that group is asked for. ARouter$$Root$$coretest names this class for that group.
 * Each entry is a PROVIDER route with no params.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.accountservice.TestAccountService;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.share.share.TestShareService;

import java.util.Map;

/**
 * Route group "coretest": the environment, account and share service the tests stand in for.
 */
public class ARouter$$Group$$coretest implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key and the meta's own path are the same string, so a lookup by path and the route
    // it returns agree.
    atlas.put("/coretest/environment", RouteMeta.build(RouteType.PROVIDER, TestEnvironment.class, "/coretest/environment", "coretest", null, -1, Integer.MIN_VALUE));
    atlas.put("/coretest/account", RouteMeta.build(RouteType.PROVIDER, TestAccountService.class, "/coretest/account", "coretest", null, -1, Integer.MIN_VALUE));
    atlas.put("/coretest/share", RouteMeta.build(RouteType.PROVIDER, TestShareService.class, "/coretest/share", "coretest", null, -1, Integer.MIN_VALUE));
  }
}
