package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the Universe base (part unibase): the user info and config providers, the zed alert screen.
 */
public class ARouter$$Root$$unibase implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("userinfo", ARouter$$Group$$userinfo.class);
    routes.put("xxqconfig", ARouter$$Group$$xxqconfig.class);
    routes.put("zed", ARouter$$Group$$zed.class);
  }
}
