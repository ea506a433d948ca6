/*
 * Maps four interface names to provider routes, all in the universe group. The bxapp provider
 * index puts each of these keys with another class. When both fill one map, the index loaded later
 * supplies account, environment, path replacement and degrade handling.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixrovio.account.UniverseAccountService;
import com.ixrovio.application.UniverseEnvironmentService;
import com.ixrovio.router.DegradeServiceImpl;
import com.ixrovio.router.PathReplaceServiceImpl;

import java.util.Map;

/**
 * Providers of the Universe app, by the interface callers look them up with.
 */
public class ARouter$$Providers$$universe implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.accountservice.IAccountService", RouteMeta.build(RouteType.PROVIDER, UniverseAccountService.class, "/universe/account", "universe", null, -1, Integer.MIN_VALUE));
    providers.put("com.velvatra.environment.IEnvironmentService", RouteMeta.build(RouteType.PROVIDER, UniverseEnvironmentService.class, "/universe/environment", "universe", null, -1, Integer.MIN_VALUE));
    // PathReplaceService rewrites a path or URI before ARouter looks it up, so this choice affects
    // navigations built from a path or URI.
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/universe/pathReplace", "universe", null, -1, Integer.MIN_VALUE));
    // DegradeService is the handler ARouter calls when a route is not found.
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/universe/degrade", "universe", null, -1, Integer.MIN_VALUE));
  }
}
