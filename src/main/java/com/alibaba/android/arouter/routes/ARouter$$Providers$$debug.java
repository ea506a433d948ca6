/*
 * Lets ARouter find the online debug service by its interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.debug.online.debug.DebugServiceImpl;

import java.util.Map;

/**
 * Providers of the debug module, by the interface callers look them up with.
 */
public class ARouter$$Providers$$debug implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group debug_online is a key in the debug root index, so the path /debug_online/service
    // also leads to this class.
    providers.put("com.velvatra.debugservice.IDebugService", RouteMeta.build(RouteType.PROVIDER, DebugServiceImpl.class, "/debug_online/service", "debug_online", null, -1, Integer.MIN_VALUE));
  }
}
