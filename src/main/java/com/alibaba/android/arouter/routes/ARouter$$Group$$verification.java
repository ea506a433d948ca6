package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elralix.verification.StartVerifyActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "verification": the security check's entry screen, with its scene, step type and
 * extra information as string extras.
 */
public class ARouter$$Group$$verification implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    Map<String, Integer> params = new HashMap<>();
    params.put("scene", 8);
    params.put("verifyType", 8);
    params.put("ext", 8);
    atlas.put("/verification/start", RouteMeta.build(RouteType.ACTIVITY, StartVerifyActivity.class, "/verification/start", "verification", params, -1, Integer.MIN_VALUE));
  }
}
