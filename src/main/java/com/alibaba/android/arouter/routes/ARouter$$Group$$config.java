/*
 * Registers "/config/service" as a provider route for BxConfigService when ARouter loads the
 * "config" group into the atlas map it passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.core.serviceimp.BxConfigService;

import java.util.Map;

/**
 * Route group "config": the BX app's config provider.
 */
public class ARouter$$Group$$config implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Null params, with the default priority -1 and extras Integer.MIN_VALUE.
    atlas.put("/config/service", RouteMeta.build(RouteType.PROVIDER, BxConfigService.class, "/config/service", "config", null, -1, Integer.MIN_VALUE));
  }
}
