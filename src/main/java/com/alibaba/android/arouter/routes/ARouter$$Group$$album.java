/*
 * Fills the atlas with the two "album" routes when ARouter loads this group. ImageBrowserActivity
 * takes no typed extras, while RecordVideoActivity declares two.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.album.ui.activity.ImageBrowserActivity;
import com.bx.album.ui.activity.RecordVideoActivity;

import java.util.Map;

/**
 * Route group "album": the image browser and the picker's video recorder.
 */
public class ARouter$$Group$$album implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/album/browse", RouteMeta.build(RouteType.ACTIVITY, ImageBrowserActivity.class, "/album/browse", "album", null, -1, Integer.MIN_VALUE));
    // In ARouter's TypeKind ordinals, 0 types "isFromPublish" as a boolean and 8 types
    // "sourceType" as a String. The map is an anonymous HashMap subclass filled in its instance
    // initializer.
    atlas.put("/album/record", RouteMeta.build(RouteType.ACTIVITY, RecordVideoActivity.class, "/album/record", "album", new java.util.HashMap<String, Integer>(){{put("isFromPublish", 0); put("sourceType", 8); }}, -1, Integer.MIN_VALUE));
  }
}
