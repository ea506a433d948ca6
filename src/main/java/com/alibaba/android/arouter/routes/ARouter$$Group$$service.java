/*
 * Registers the "service" group's one provider, IMUserSettingServiceImpl, under
 * "/service/userSetting".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.im.impl.IMUserSettingServiceImpl;

import java.util.Map;

/**
 * The "service" group: the IM module's user setting provider.
 */
public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps "userSetting" in camel case while the stored path is lower case; map lookups
    // match the key exactly.
    atlas.put("/service/userSetting", RouteMeta.build(RouteType.PROVIDER, IMUserSettingServiceImpl.class, "/service/usersetting", "service", null, -1, Integer.MIN_VALUE));
  }
}
