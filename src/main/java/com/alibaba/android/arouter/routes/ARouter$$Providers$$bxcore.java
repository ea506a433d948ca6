package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bx.core.serviceimp.BxConfigService;

import java.util.Map;

/**
 * Providers of the BX core module, by the interface callers look them up with.
 */
public class ARouter$$Providers$$bxcore implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.configservice.IConfigService", RouteMeta.build(RouteType.PROVIDER, BxConfigService.class, "/config/service", "config", null, -1, Integer.MIN_VALUE));
  }
}
