/*
 * Registers the "launch" group's one entry, which maps "/launch/splash" to SplashActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.container.splash.SplashActivity;

import java.util.Map;

/**
 * Route group "launch": the splash.
 */
public class ARouter$$Group$$launch implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No extras are typed; priority -1 and extras Integer.MIN_VALUE are the @Route defaults.
    atlas.put("/launch/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/launch/splash", "launch", null, -1, Integer.MIN_VALUE));
  }
}
