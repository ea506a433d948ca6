package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.im.notification.ActiveNotifyListActivity;
import com.ixrovio.im.notification.OfficialNoticeActivity;
import com.ixrovio.im.notification.SystemNotifiesActivity;
import com.ixrovio.im.notification.UnionMessageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "notify" of the Universe app: the notice pages the message list opens.
 */
public class ARouter$$Group$$notify implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    Map<String, Integer> titleParam = new HashMap<>();
    titleParam.put("notifyTitle", 8);
    atlas.put("/notify/official", RouteMeta.build(RouteType.ACTIVITY, OfficialNoticeActivity.class, "/notify/official", "notify", titleParam, -1, Integer.MIN_VALUE));
    atlas.put("/notify/activity", RouteMeta.build(RouteType.ACTIVITY, ActiveNotifyListActivity.class, "/notify/activity", "notify", titleParam, -1, Integer.MIN_VALUE));
    atlas.put("/notify/system", RouteMeta.build(RouteType.ACTIVITY, SystemNotifiesActivity.class, "/notify/system", "notify", titleParam, -1, Integer.MIN_VALUE));
    atlas.put("/notify/union", RouteMeta.build(RouteType.ACTIVITY, UnionMessageActivity.class, "/notify/union", "notify", titleParam, -1, Integer.MIN_VALUE));
  }
}
