/*
 * Loads both routes of the voice group into ARouter's path table at once, so the first lookup of
 * either path makes the other resolvable too.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyralio.publish.preview.PublishPreviewActivity;
import com.cyralio.publish.record.PublishActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "voice": the voice record screen and its preview (freeMode a boolean, data the
 * serialized recognition result).
 */
public class ARouter$$Group$$voice implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The record screen declares no extra types, so it passes null where the preview passes its
    // map.
    atlas.put("/voice/publish", RouteMeta.build(RouteType.ACTIVITY, PublishActivity.class, "/voice/publish", "voice", null, -1, Integer.MIN_VALUE));
    atlas.put("/voice/preview", RouteMeta.build(RouteType.ACTIVITY, PublishPreviewActivity.class, "/voice/preview", "voice", new HashMap<String, Integer>() {{put("freeMode", 0); put("data", 9); }}, -1, Integer.MIN_VALUE));
  }
}
