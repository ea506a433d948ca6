/*
 * Registers "/mediaPick/videoPreview" as an activity route for VideoEditActivity when ARouter
 * loads the "mediaPick" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.imagepicker.imagepick.video.VideoEditActivity;

import java.util.Map;

/**
 * Route group "mediaPick": the picked video's edit screen.
 */
public class ARouter$$Group$$mediaPick implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Path and key match, camel case included, and the group keeps "mediaPick"; null params means
    // no extras are typed.
    atlas.put("/mediaPick/videoPreview", RouteMeta.build(RouteType.ACTIVITY, VideoEditActivity.class, "/mediaPick/videoPreview", "mediaPick", null, -1, Integer.MIN_VALUE));
  }
}
