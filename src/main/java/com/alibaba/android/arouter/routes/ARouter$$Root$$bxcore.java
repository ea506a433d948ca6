/*
 * Points the config group at its route table class so ARouter can load it lazily.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the BX core module.
 */
public class ARouter$$Root$$bxcore implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The config group holds /config/service, the path that the bxcore provider index stores.
    routes.put("config", ARouter$$Group$$config.class);
  }
}
