/*
 * Adds the video detail screen to the path table when ARouter first loads the videoplay group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.usercenter.videoplayer.VideoPlayDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "videoplay" of the Universe app: the video detail page of recordings and highlights.
 */
public class ARouter$$Group$$videoplay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The type map tells ARouter how to convert URI query values. bizId and commentId use code 8,
    // the code the verification group uses for its string extras, while videoBizType and extType
    // share code 3.
    atlas.put("/videoplay/detail", RouteMeta.build(RouteType.ACTIVITY, VideoPlayDetailActivity.class, "/videoplay/detail", "videoplay", new HashMap<String, Integer>() {{put("bizId", 8); put("videoBizType", 3); put("commentId", 8); put("extType", 3); }}, -1, Integer.MIN_VALUE));
  }
}
