/*
 * Lists the eight groups of the user screens and the class ARouter loads for each on first use of
 * one of its paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the BX user screens (the root index ARouter's compiler makes for the module).
 */
public class ARouter$$Root$$bxuser implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("my", ARouter$$Group$$my.class);
    routes.put("setting", ARouter$$Group$$setting.class);
    routes.put("user", ARouter$$Group$$user.class);
    // timeline is the group of the timeline adapter provider, which the bxuser provider index also
    // registers by interface name.
    routes.put("timeline", ARouter$$Group$$timeline.class);
    routes.put("album", ARouter$$Group$$album.class);
    routes.put("bximage", ARouter$$Group$$bximage.class);
    routes.put("voice", ARouter$$Group$$voice.class);
    routes.put("mediaPick", ARouter$$Group$$mediaPick.class);
  }
}
