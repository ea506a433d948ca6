/*
 * Registers the "basecontainer" group's provider, so "/basecontainer/bxshare" resolves to
 * ShareServiceImpl when ARouter loads the group into its atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.container.application.ShareServiceImpl;

import java.util.Map;

/**
 * Route group "basecontainer" of the BX app shell: its share service.
 */
public class ARouter$$Group$$basecontainer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // As a PROVIDER route with null params, it types no extras; -1 and Integer.MIN_VALUE are the
    // default priority and extras.
    atlas.put("/basecontainer/bxshare", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/basecontainer/bxshare", "basecontainer", null, -1, Integer.MIN_VALUE));
  }
}
