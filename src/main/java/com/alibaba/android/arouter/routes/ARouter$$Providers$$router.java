/*
 * Registers the serialization provider that ARouter itself looks up by interface.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.router.JsonServiceImpl;

import java.util.Map;

/**
 * Providers of the router module, by the interface callers look them up with.
 */
public class ARouter$$Providers$$router implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // ARouter fetches SerializationService to turn objects into extras and back, as for withObject
    // and for Autowired object fields. Without this entry, those calls have no serializer to use.
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/serialization/fastjson", "serialization", null, -1, Integer.MIN_VALUE));
  }
}
