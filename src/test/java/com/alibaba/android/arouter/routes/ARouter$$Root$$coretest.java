/*
 * Tells ARouter that the group "coretest" is filled by ARouter$$Group$$coretest, whose routes are
 * loaded when a path of that group is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the core tests' app-side providers.
 */
public class ARouter$$Root$$coretest implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("coretest", ARouter$$Group$$coretest.class);
  }
}
