/*
 * Registers "/share/pannelactivity" as an activity route for SharePanelActivity, with one typed
 * extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.share.share.SharePanelActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "share": the share page, with the share model as a serializable extra.
 */
public class ARouter$$Group$$share implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    Map<String, Integer> params = new HashMap<>();
    // Ordinal 9 is TypeKind.SERIALIZABLE. The path is spelled "pannelactivity", and lookups must
    // use exactly that spelling.
    params.put("shareModel", 9);
    atlas.put("/share/pannelactivity", RouteMeta.build(RouteType.ACTIVITY, SharePanelActivity.class, "/share/pannelactivity", "share", params, -1, Integer.MIN_VALUE));
  }
}
