/*
 * Registers the app's own route groups in ARouter's group index, one group name to one group
 * class, whose routes are read lazily on first navigation.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the Universe app.
 */
public class ARouter$$Root$$universe implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The keys are the group names that route paths carry, and the values are the classes holding
    // each group's routes.
    routes.put("universe", ARouter$$Group$$universe.class);
    // The group name need not match the class name; here, as under login and main, the key points
    // at a class whose name carries an xxq prefix.
    routes.put("webpage", ARouter$$Group$$xxqwebpage.class);
    routes.put("userCenter", ARouter$$Group$$userCenter.class);
    routes.put("wallet", ARouter$$Group$$wallet.class);
    routes.put("search", ARouter$$Group$$search.class);
    routes.put("notify", ARouter$$Group$$notify.class);
    routes.put("live", ARouter$$Group$$live.class);
    routes.put("login", ARouter$$Group$$xxqlogin.class);
    routes.put("p2p", ARouter$$Group$$p2p.class);
    routes.put("anchorcenter", ARouter$$Group$$anchorcenter.class);
    routes.put("recharge", ARouter$$Group$$recharge.class);
    routes.put("main", ARouter$$Group$$xxqmain.class);
    routes.put("recent", ARouter$$Group$$recent.class);
    routes.put("moments", ARouter$$Group$$moments.class);
    routes.put("videoplay", ARouter$$Group$$videoplay.class);
  }
}
