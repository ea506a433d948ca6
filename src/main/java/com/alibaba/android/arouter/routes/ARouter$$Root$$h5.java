/*
 * Registers one route group, named webpage, in ARouter's group index; that group's routes are read
 * from its class when first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the BX H5 module.
 */
public class ARouter$$Root$$h5 implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("webpage", ARouter$$Group$$webpage.class);
  }
}
