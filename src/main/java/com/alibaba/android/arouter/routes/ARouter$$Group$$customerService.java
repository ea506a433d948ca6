/*
 * Puts the "customerService" group's one route, an activity route for ChatActivity, into the
 * atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.webcs.router.ChatActivity;

import java.util.Map;

/**
 * Route group "customerService": the customer service entry.
 */
public class ARouter$$Group$$customerService implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key differs in case from the stored path and group ("customerservice"). The map key is
    // matched exactly, so its camel-case spelling is the one that finds this entry.
    atlas.put("/customerService/startChat", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/customerservice/startchat", "customerservice", null, -1, Integer.MIN_VALUE));
  }
}
