/*
 * Registers one activity route, "/home/voiceList". Its target takes two String parameters,
 * backgroudUrl and code, each marked with TypeKind ordinal 8 in its parameter table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belvilio.gudu.erbian.home.ui.VoiceListActivity;

import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/voiceList", RouteMeta.build(RouteType.ACTIVITY, VoiceListActivity.class, "/home/voicelist", "home", new java.util.HashMap<String, Integer>(){{put("backgroudUrl", 8); put("code", 8); }}, -1, Integer.MIN_VALUE));
  }
}
