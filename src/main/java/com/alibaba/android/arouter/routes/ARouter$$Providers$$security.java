/*
 * Makes the security service reachable through ARouter by its interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.android.security.SecurityServiceImpl;

import java.util.Map;

/**
 * Providers of the security module, by the interface callers look them up with.
 */
public class ARouter$$Providers$$security implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface's full name. The stored path /security/service and group security
    // are carried into the navigation that builds the instance.
    providers.put("com.velvatra.android.security.securityservice.ISecurityService", RouteMeta.build(RouteType.PROVIDER, SecurityServiceImpl.class, "/security/service", "security", null, -1, Integer.MIN_VALUE));
  }
}
