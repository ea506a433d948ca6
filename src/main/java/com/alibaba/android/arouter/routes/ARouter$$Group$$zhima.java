/*
 * Registers the zhima group's result screen, which accepts params and sign as code-8 extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.container.certification.ZhiMaCertificationActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "zhima" of the BX app shell: where the certification's result comes back.
 */
public class ARouter$$Group$$zhima implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    Map<String, Integer> params = new HashMap<>();
    params.put("params", 8);
    params.put("sign", 8);
    // The key certResult keeps its capital R, but the stored path is certresult. Lookups in this
    // map match the key as written.
    atlas.put("/zhima/certResult", RouteMeta.build(RouteType.ACTIVITY, ZhiMaCertificationActivity.class, "/zhima/certresult", "zhima", params, -1, Integer.MIN_VALUE));
  }
}
