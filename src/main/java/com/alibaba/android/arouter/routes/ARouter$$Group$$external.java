/*
 * Builds a params-type map and registers "/external/authLogin", an activity route for
 * AuthorizationLoginActivity, under the "external" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.container.external.AuthorizationLoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "external" of the BX app shell: the authorization login a game opens by link.
 */
public class ARouter$$Group$$external implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All four declared extras use TypeKind ordinal 8, so each is typed as a String.
    Map<String, Integer> params = new HashMap<>();
    params.put("clientId", 8);
    params.put("responseType", 8);
    params.put("redirectUri", 8);
    params.put("session", 8);
    // The key keeps "authLogin" in camel case while the stored path is lower case; the map matches
    // the key exactly.
    atlas.put("/external/authLogin", RouteMeta.build(RouteType.ACTIVITY, AuthorizationLoginActivity.class, "/external/authlogin", "external", params, -1, Integer.MIN_VALUE));
  }
}
