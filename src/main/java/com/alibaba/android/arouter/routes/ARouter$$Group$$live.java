/*
 * Fills the atlas with the six "live" activity routes when ARouter loads the group. Three
 * param-type maps are built locally, each passed to one route, while the entry, all-category and
 * publish-notice routes store null. Map values are ARouter TypeKind ordinals: 0 boolean, 3 int, 8
 * String.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.common.router.VerifyFaceActivity;
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.PublishNoticeActivity;
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.CreateRedPacketActivity;
import com.ixrovio.live.pages.CategoryAllActivity;
import com.ixrovio.live.pages.CategoryLiveListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "live" of the Universe app: the live pages other screens open by path.
 */
public class ARouter$$Group$$live implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This map is built first but is attached only to the last route, "/live/verify". In it,
    // showType, scene and verifyType are ints (3), and traceId and errorCode are Strings (8).
    Map<String, Integer> verifyParams = new HashMap<>();
    verifyParams.put("showType", 3);
    verifyParams.put("scene", 3);
    verifyParams.put("verifyType", 3);
    verifyParams.put("traceId", 8);
    verifyParams.put("errorCode", 8);
    atlas.put("/live/entry", RouteMeta.build(RouteType.ACTIVITY, LiveRoomActivity.class, "/live/entry", "live", null, -1, Integer.MIN_VALUE));
    // Extras of the second-level category list: the id and name are Strings (8), source and
    // referPage are ints (3), and displayCategory is a boolean (0).
    Map<String, Integer> categoryParams = new HashMap<>();
    categoryParams.put("liveCategoryId", 8);
    categoryParams.put("liveCategoryName", 8);
    categoryParams.put("source", 3);
    categoryParams.put("displayCategory", 0);
    categoryParams.put("referPage", 3);
    // This route stores null params; categoryParams goes only to the next route. Keys here keep
    // camel case while the stored paths are lower case, so the key's spelling is the one that
    // finds each entry.
    atlas.put("/live/AllCategory", RouteMeta.build(RouteType.ACTIVITY, CategoryAllActivity.class, "/live/allcategory", "live", null, -1, Integer.MIN_VALUE));
    atlas.put("/live/secondCategoryLiveList", RouteMeta.build(RouteType.ACTIVITY, CategoryLiveListActivity.class, "/live/secondcategorylivelist", "live", categoryParams, -1, Integer.MIN_VALUE));
    // All four red packet extras are typed as String (ordinal 8), the ids included.
    Map<String, Integer> redPacketParams = new HashMap<>();
    redPacketParams.put("uid", 8);
    redPacketParams.put("liveRoomId", 8);
    redPacketParams.put("coverId", 8);
    redPacketParams.put("fansClubName", 8);
    atlas.put("/live/redpacket", RouteMeta.build(RouteType.ACTIVITY, CreateRedPacketActivity.class, "/live/redpacket", "live", redPacketParams, -1, Integer.MIN_VALUE));
    atlas.put("/live/publishNotice", RouteMeta.build(RouteType.ACTIVITY, PublishNoticeActivity.class, "/live/publishnotice", "live", null, -1, Integer.MIN_VALUE));
    atlas.put("/live/verify", RouteMeta.build(RouteType.ACTIVITY, VerifyFaceActivity.class, "/live/verify", "live", verifyParams, -1, Integer.MIN_VALUE));
  }
}
