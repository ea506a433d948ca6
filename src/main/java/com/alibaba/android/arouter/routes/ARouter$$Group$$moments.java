/*
 * Adds the two "moments" activity routes to the atlas. Only the tutorial list declares typed
 * extras, which are held in one local map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.basemoments.publish.PublishImageActivity;
import com.ixrovio.basemoments.tutorial.TutorialListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "moments" of the Universe app: the tutorials' video list, the page that writes a new moment.
 */
public class ARouter$$Group$$moments implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both tutorial extras use TypeKind ordinal 8, so "tutorialId" and "tutorialType" are typed as
    // Strings rather than numbers.
    Map<String, Integer> params = new HashMap<>();
    params.put("tutorialId", 8);
    params.put("tutorialType", 8);
    atlas.put("/moments/tutorialList", RouteMeta.build(RouteType.ACTIVITY, TutorialListActivity.class, "/moments/tutorialList", "moments", params, -1, Integer.MIN_VALUE));
    // The publish route takes no typed extras and stores null params, with the default priority -1
    // and extras Integer.MIN_VALUE.
    atlas.put("/moments/publishImage", RouteMeta.build(RouteType.ACTIVITY, PublishImageActivity.class, "/moments/publishImage", "moments", null, -1, Integer.MIN_VALUE));
  }
}
