/*
 * Puts the one "anchorcenter" route into the atlas: LiveVideoPlayActivity, as an activity with no
 * typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.anchorcenter.livevideo.LiveVideoPlayActivity;

import java.util.Map;

/**
 * Route group "anchorcenter" of the Universe app: the anchor center's screens.
 */
public class ARouter$$Group$$anchorcenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The atlas key keeps "liveVideoPlay" in camel case, while the stored RouteMeta path is all
    // lower case. A Map lookup matches the key exactly, so only the camel-case spelling finds this
    // entry.
    atlas.put("/anchorcenter/liveVideoPlay", RouteMeta.build(RouteType.ACTIVITY, LiveVideoPlayActivity.class, "/anchorcenter/livevideoplay", "anchorcenter", null, -1, Integer.MIN_VALUE));
  }
}
