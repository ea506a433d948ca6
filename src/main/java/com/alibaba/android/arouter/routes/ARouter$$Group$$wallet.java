/*
 * Registers the wallet entry screen, the only route of the wallet group, when ARouter first loads
 * that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.wallet.wealth.WealthActivity;

import java.util.Map;

/**
 * Route group "wallet" of the Universe app: the wallet's screens.
 */
public class ARouter$$Group$$wallet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No extra types are declared for this path, so null stands in place of a type map.
    atlas.put("/wallet/entry", RouteMeta.build(RouteType.ACTIVITY, WealthActivity.class, "/wallet/entry", "wallet", null, -1, Integer.MIN_VALUE));
  }
}
