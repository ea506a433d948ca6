/*
 * Registers the basewallet group's two routes into the route map ARouter passes to loadInto: a
 * provider and a fragment, neither with declared parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.basewallet.bus.WalletBusTrunk;
import com.bx.basewallet.recharge.WalletRechargeDialogFragment;

import java.util.Map;

public class ARouter$$Group$$basewallet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the camel case "busTrunk", but the meta stores "/basewallet/bustrunk", and
    // lookups by key are case-sensitive.
    atlas.put("/basewallet/busTrunk", RouteMeta.build(RouteType.PROVIDER, WalletBusTrunk.class, "/basewallet/bustrunk", "basewallet", null, -1, Integer.MIN_VALUE));
    atlas.put("/basewallet/rechargehalf", RouteMeta.build(RouteType.FRAGMENT, WalletRechargeDialogFragment.class, "/basewallet/rechargehalf", "basewallet", null, -1, Integer.MIN_VALUE));
  }
}
