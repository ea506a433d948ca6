/*
 * Registers one group, serialization, for this module's routes in the group index that ARouter
 * fills from each root.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the router module.
 */
public class ARouter$$Root$$router implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The group name here differs from this root's own name, since the index is keyed only by the
    // group.
    routes.put("serialization", ARouter$$Group$$serialization.class);
  }
}
