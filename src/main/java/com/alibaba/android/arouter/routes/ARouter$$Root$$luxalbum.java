/*
 * Adds the luxalbum group to ARouter's group index, so that paths in this group resolve through
 * the matching group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the album module.
 */
public class ARouter$$Root$$luxalbum implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The group class is only referenced here; ARouter instantiates it and loads its routes the
    // first time the group is used.
    routes.put("luxalbum", ARouter$$Group$$luxalbum.class);
  }
}
