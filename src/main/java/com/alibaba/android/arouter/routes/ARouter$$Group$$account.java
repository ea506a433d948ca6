/*
 * Adds the single "account" group entry to the atlas ARouter passes in, so that "/account/service"
 * resolves to BXAccountService as a provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.login.account.BXAccountService;

import java.util.Map;

/**
 * Route group "account": the BX account service.
 */
public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null params map means no extras are typed for this path; -1 and Integer.MIN_VALUE are the
    // @Route default priority and extras.
    atlas.put("/account/service", RouteMeta.build(RouteType.PROVIDER, BXAccountService.class, "/account/service", "account", null, -1, Integer.MIN_VALUE));
  }
}
