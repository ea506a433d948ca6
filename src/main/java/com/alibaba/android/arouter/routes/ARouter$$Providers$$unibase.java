/*
 * Maps two interface names to provider routes. Both routes also appear, with the same path and
 * class, in the userinfo and xxqconfig group tables.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixrovio.config.UniverseConfigService;
import com.ixrovio.userinfo.provider.AccountInfoService;

import java.util.Map;

/**
 * Providers of the Universe base (part unibase), by the interface callers look them up with.
 */
public class ARouter$$Providers$$unibase implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.ixrovio.userinfo.provider.IAccountInfoService", RouteMeta.build(RouteType.PROVIDER, AccountInfoService.class, "/userinfo/accountInfo", "userinfo", null, -1, Integer.MIN_VALUE));
    // The bxcore provider index puts the same IConfigService key with another class. In one shared
    // map, the later loadInto decides which config service is returned.
    providers.put("com.velvatra.configservice.IConfigService", RouteMeta.build(RouteType.PROVIDER, UniverseConfigService.class, "/xxqconfig/service", "xxqconfig", null, -1, Integer.MIN_VALUE));
  }
}
