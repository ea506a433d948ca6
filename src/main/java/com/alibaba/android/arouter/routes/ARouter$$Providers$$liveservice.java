/*
 * Registers the live configuration provider under its interface name for lookup by class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.liveservice.LiveConfigService;

import java.util.Map;

/**
 * Providers of the liveservice module, by the interface callers look them up with.
 */
public class ARouter$$Providers$$liveservice implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The route class's name ends in ConfigService while the key is ILiveService. The key is what
    // a lookup by interface matches.
    providers.put("com.velvatra.liveservice.ILiveService", RouteMeta.build(RouteType.PROVIDER, LiveConfigService.class, "/liveservice/config", "liveservice", null, -1, Integer.MIN_VALUE));
  }
}
