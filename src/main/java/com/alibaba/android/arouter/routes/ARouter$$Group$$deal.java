/*
 * Registers four provider routes for the deal group. Each entry maps a path to the implementation
 * class that ARouter instantiates when that provider path is resolved, and none declares
 * parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.deal.business.bus.impl.H5EventTransferBusTrunk;
import com.bx.deal.business.bus.impl.H5PluginRegistrantTrunk;
import com.bx.deal.business.bus.impl.PathReplaceBusTrunk;
import com.bx.deal.business.bus.impl.PluginDegradeBusTrunk;

import java.util.Map;

public class ARouter$$Group$$deal implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/deal/h5EventTransfer", RouteMeta.build(RouteType.PROVIDER, H5EventTransferBusTrunk.class, "/deal/h5eventtransfer", "deal", null, -1, Integer.MIN_VALUE));
    atlas.put("/deal/h5PluginRegistrant", RouteMeta.build(RouteType.PROVIDER, H5PluginRegistrantTrunk.class, "/deal/h5pluginregistrant", "deal", null, -1, Integer.MIN_VALUE));
    // The key "/deal/pathReplace4String" is matched exactly, while the meta stores
    // "/deal/pathreplace4string", so a lookup using the lowercase form would miss this entry in
    // the map.
    atlas.put("/deal/pathReplace4String", RouteMeta.build(RouteType.PROVIDER, PathReplaceBusTrunk.class, "/deal/pathreplace4string", "deal", null, -1, Integer.MIN_VALUE));
    atlas.put("/deal/pluginDegrade", RouteMeta.build(RouteType.PROVIDER, PluginDegradeBusTrunk.class, "/deal/plugindegrade", "deal", null, -1, Integer.MIN_VALUE));
  }
}
