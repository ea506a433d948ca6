/*
 * Loads the seven screens of the login group into ARouter's path table. The group string in every
 * entry is login, not the class's xxqlogin suffix, so a root index must map the key login to this
 * class for these paths to load. Every entry passes no extras map, -1 priority and
 * Integer.MIN_VALUE extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.login.thirdbind.AccountBindActivity;
import com.ixrovio.login.ui.BindMobileActivity;
import com.ixrovio.login.ui.BindMobileSimActivity;
import com.ixrovio.login.ui.LoginHomeActivity;
import com.ixrovio.login.ui.LoginPhoneActivity;
import com.ixrovio.login.ui.PerfectUserInfoActivity;
import com.ixrovio.login.ui.SimLoginActivity;

import java.util.Map;

/**
 * Route group "login" of the Universe app (BX's group of that name is BX's): the login screens.
 */
public class ARouter$$Group$$xxqlogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the capital B of accountBind while the stored path is all lower case. A
    // lookup in this map by string matches the key exactly as written.
    atlas.put("/login/accountBind", RouteMeta.build(RouteType.ACTIVITY, AccountBindActivity.class, "/login/accountbind", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/home", RouteMeta.build(RouteType.ACTIVITY, LoginHomeActivity.class, "/login/home", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/entry", RouteMeta.build(RouteType.ACTIVITY, LoginPhoneActivity.class, "/login/entry", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/perfect", RouteMeta.build(RouteType.ACTIVITY, PerfectUserInfoActivity.class, "/login/perfect", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/sim", RouteMeta.build(RouteType.ACTIVITY, SimLoginActivity.class, "/login/sim", "login", null, -1, Integer.MIN_VALUE));
    // The key and path split the same way here, mobileBind against mobilebind, and the
    // mobileBindSim entry below follows the same pattern.
    atlas.put("/login/mobileBind", RouteMeta.build(RouteType.ACTIVITY, BindMobileActivity.class, "/login/mobilebind", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/mobileBindSim", RouteMeta.build(RouteType.ACTIVITY, BindMobileSimActivity.class, "/login/mobilebindsim", "login", null, -1, Integer.MIN_VALUE));
  }
}
