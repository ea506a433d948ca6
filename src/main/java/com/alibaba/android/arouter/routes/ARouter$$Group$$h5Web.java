/*
 * Adds two parameterless activity routes for the h5Web group to the route map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.h5container.test.LocalLoadActivity;
import com.velvatra.android.h5container.test.TestActivity;

import java.util.Map;

public class ARouter$$Group$$h5Web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key prefix "/h5Web" keeps its capital W, but both the stored path and the group name are
    // lowercased to "h5web", so the group string does not match the key's prefix.
    atlas.put("/h5Web/Test", RouteMeta.build(RouteType.ACTIVITY, TestActivity.class, "/h5web/test", "h5web", null, -1, Integer.MIN_VALUE));
    atlas.put("/h5Web/localLoad", RouteMeta.build(RouteType.ACTIVITY, LocalLoadActivity.class, "/h5web/localload", "h5web", null, -1, Integer.MIN_VALUE));
  }
}
