/*
 * Puts the volengine group's single provider route into the path table on first use of the group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elralix.volcengine.VolcEngineTrackReporterImp;

import java.util.Map;

/**
 * Route group "volengine": the VolcEngine report data provider.
 */
public class ARouter$$Group$$volengine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The volcengine provider index reuses this path, group and class, so lookup by path and
    // lookup by interface reach the same implementation.
    atlas.put("/volengine/track", RouteMeta.build(RouteType.PROVIDER, VolcEngineTrackReporterImp.class, "/volengine/track", "volengine", null, -1, Integer.MIN_VALUE));
  }
}
