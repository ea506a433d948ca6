/*
 * Maps the full interface names of the environment, account and share services to the test classes
 * that stand in for them. A lookup of a provider by its interface type then gets these classes.
 * Each entry uses the same path and group as ARouter$$Group$$coretest, so both ways of reaching a
 * provider lead to one route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.accountservice.TestAccountService;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.share.share.TestShareService;

import java.util.Map;

/**
 * The app-side providers the core tests stand in for: environment, account and share service.
 */
public class ARouter$$Providers$$coretest implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface's full class name as a plain string: moving or renaming the
    // interface without changing this key leaves the lookup empty.
    providers.put("com.velvatra.environment.IEnvironmentService", RouteMeta.build(RouteType.PROVIDER, TestEnvironment.class, "/coretest/environment", "coretest", null, -1, Integer.MIN_VALUE));
    providers.put("com.velvatra.accountservice.IAccountService", RouteMeta.build(RouteType.PROVIDER, TestAccountService.class, "/coretest/account", "coretest", null, -1, Integer.MIN_VALUE));
    providers.put("com.velvatra.share.share.callback.IShareService", RouteMeta.build(RouteType.PROVIDER, TestShareService.class, "/coretest/share", "coretest", null, -1, Integer.MIN_VALUE));
  }
}
