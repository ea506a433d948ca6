/*
 * Puts the "luxalbum" group's one route into the atlas, mapping "/luxalbum/record" to the
 * RecordVideoActivity imported from this module's package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.luxalbum.video.capture.RecordVideoActivity;

import java.util.Map;

/**
 * Route group "luxalbum": the album's video recorder.
 */
public class ARouter$$Group$$luxalbum implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This RecordVideoActivity comes from a different package than the one in group "album". Here
    // "isFromPublish", typed 0 (boolean), is the only declared extra.
    atlas.put("/luxalbum/record", RouteMeta.build(RouteType.ACTIVITY, RecordVideoActivity.class, "/luxalbum/record", "luxalbum", new java.util.HashMap<String, Integer>(){{put("isFromPublish", 0); }}, -1, Integer.MIN_VALUE));
  }
}
