/*
 * Registers two "recharge" routes, both of type ACTIVITY and neither with typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.wallet.recharge.RechargeActivity;
import com.ixrovio.wallet.recharge.RechargeDialog;

import java.util.Map;

/**
 * Route group "recharge" of the Universe app: the full recharge screen and the half-screen one.
 */
public class ARouter$$Group$$recharge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/recharge/entry", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/recharge/entry", "recharge", null, -1, Integer.MIN_VALUE));
    // RechargeDialog is registered with RouteType.ACTIVITY, the same type as the entry route above
    // it, with null params and default priority and extras.
    atlas.put("/recharge/half", RouteMeta.build(RouteType.ACTIVITY, RechargeDialog.class, "/recharge/half", "recharge", null, -1, Integer.MIN_VALUE));
  }
}
