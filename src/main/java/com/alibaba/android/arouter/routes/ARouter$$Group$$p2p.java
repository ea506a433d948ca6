/*
 * Adds the one-to-one chat and its settings screen to the atlas when ARouter loads the "p2p"
 * group; each route gets its own param-type map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.im.session.ChatSettingActivity;
import com.ixrovio.im.session.P2PChatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "p2p" of the Universe app: the one-to-one chat that contacts, the message list and
 * user pages open, and its settings.
 */
public class ARouter$$Group$$p2p implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "p2pChatExt" is ordinal 9 (serializable); "name", "uid" and "accId" are Strings (8);
    // "backToChatList" is a boolean (0).
    Map<String, Integer> params = new HashMap<>();
    params.put("p2pChatExt", 9);
    params.put("name", 8);
    params.put("uid", 8);
    params.put("accId", 8);
    params.put("backToChatList", 0);
    atlas.put("/p2p/entry", RouteMeta.build(RouteType.ACTIVITY, P2PChatActivity.class, "/p2p/entry", "p2p", params, -1, Integer.MIN_VALUE));
    // The settings screen takes only the two ids, both typed as String, in a map separate from the
    // chat's.
    Map<String, Integer> settingParams = new HashMap<>();
    settingParams.put("uid", 8);
    settingParams.put("accId", 8);
    atlas.put("/p2p/messageSetting", RouteMeta.build(RouteType.ACTIVITY, ChatSettingActivity.class, "/p2p/messageSetting", "p2p", settingParams, -1, Integer.MIN_VALUE));
  }
}
