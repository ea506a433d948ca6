/*
 * Registers the debug module's two groups with ARouter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the debug module.
 */
public class ARouter$$Root$$debug implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("debug", ARouter$$Group$$debug.class);
    // debug_online holds /debug_online/service, the path the debug provider index gives for the
    // debug service.
    routes.put("debug_online", ARouter$$Group$$debug_online.class);
  }
}
