/*
 * Maps the group name briralio to the class that fills its routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the Briralio containers.
 */
public class ARouter$$Root$$briralio implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // ARouter creates this group class and calls its loadInto the first time a briralio path is
    // requested.
    routes.put("briralio", ARouter$$Group$$briralio.class);
  }
}
