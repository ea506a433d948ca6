/*
 * Puts "/recent/strangers" into the atlas as an activity route for StrangerListRecentActivity,
 * with one typed extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.im.notification.StrangerListRecentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "recent" of the Universe app: the strangers' sessions the session list opens.
 */
public class ARouter$$Group$$recent implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "sessionId" uses TypeKind ordinal 8, so it is typed as a String.
    Map<String, Integer> params = new HashMap<>();
    params.put("sessionId", 8);
    // Priority -1 and extras Integer.MIN_VALUE are the @Route defaults.
    atlas.put("/recent/strangers", RouteMeta.build(RouteType.ACTIVITY, StrangerListRecentActivity.class, "/recent/strangers", "recent", params, -1, Integer.MIN_VALUE));
  }
}
