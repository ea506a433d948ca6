/*
 * Registers the zed alert screen together with the types of the six extras it accepts.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elralix.zedui.widget.YuerZedAlertActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "zed": the zed alert screen, with the extras its Autowired fields read.
 */
public class ARouter$$Group$$zed implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A new map is built on each call, so separate calls never share one type map.
    Map<String, Integer> params = new HashMap<>();
    // Only tip uses code 3. The message and button texts and schemes all use 8, the string code.
    params.put("tip", 3);
    params.put("msg", 8);
    params.put("leftBtnMsg", 8);
    params.put("leftBtnScheme", 8);
    params.put("rightBtnMsg", 8);
    params.put("rightBtnScheme", 8);
    atlas.put("/zed/alert", RouteMeta.build(RouteType.ACTIVITY, YuerZedAlertActivity.class, "/zed/alert", "zed", params, -1, Integer.MIN_VALUE));
  }
}
