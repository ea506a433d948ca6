/*
 * Registers "/timeline/adapterService" as a provider route for TimeLineAdapterServiceImpl in the
 * "timeline" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.basetimeline.timelineadapter.TimeLineAdapterServiceImpl;

import java.util.Map;

/**
 * The timeline group's provider (the group ARouter's compiler makes): the lists' adapter service.
 */
public class ARouter$$Group$$timeline implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The extras literal -2147483648 equals Integer.MIN_VALUE, the value the other groups spell by
    // name. The key is camel case while the stored path is lower case.
    atlas.put("/timeline/adapterService", RouteMeta.build(RouteType.PROVIDER, TimeLineAdapterServiceImpl.class, "/timeline/adapterservice", "timeline", null, -1, -2147483648));
  }
}
