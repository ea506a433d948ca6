package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.amap.AmapLocationServiceImp;

import java.util.Map;

/**
 * Providers of the amap module, by the interface callers look them up with.
 */
public class ARouter$$Providers$$amap implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.locationservice.ILocationService", RouteMeta.build(RouteType.PROVIDER, AmapLocationServiceImp.class, "/amap/location", "amap", null, -1, Integer.MIN_VALUE));
  }
}
