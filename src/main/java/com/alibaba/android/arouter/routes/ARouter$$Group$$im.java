/*
 * Registers the im group's single provider route under the key "/im/configService"; its meta
 * stores the lowercased path "/im/configservice" and declares no parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.im.init.BxIMConfigService;

import java.util.Map;

public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/im/configService", RouteMeta.build(RouteType.PROVIDER, BxIMConfigService.class, "/im/configservice", "im", null, -1, Integer.MIN_VALUE));
  }
}
