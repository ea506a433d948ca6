/*
 * Maps seventeen group names to the classes holding their routes. ARouter loads a group class only
 * when a path in that group is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the BX app shell (container, login, player and the route services).
 */
public class ARouter$$Root$$bxapp implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("basecontainer", ARouter$$Group$$basecontainer.class);
    routes.put("container", ARouter$$Group$$container.class);
    routes.put("environment", ARouter$$Group$$environment.class);
    routes.put("erb", ARouter$$Group$$erb.class);
    routes.put("erbian", ARouter$$Group$$erbian.class);
    routes.put("external", ARouter$$Group$$external.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("launch", ARouter$$Group$$launch.class);
    // The keys login and main are also the group strings of the xxqlogin and xxqmain tables. A map
    // keeps one class per key, so only the class put last for each key is loaded for those paths.
    routes.put("login", ARouter$$Group$$login.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("mvp", ARouter$$Group$$mvp.class);
    routes.put("phone", ARouter$$Group$$phone.class);
    routes.put("player", ARouter$$Group$$player.class);
    routes.put("quick", ARouter$$Group$$quick.class);
    routes.put("teeny", ARouter$$Group$$teeny.class);
    // zhima maps to the certification result table of that name.
    routes.put("zhima", ARouter$$Group$$zhima.class);
  }
}
