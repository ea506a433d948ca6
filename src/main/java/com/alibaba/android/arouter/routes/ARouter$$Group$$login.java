/*
 * Registers seven activity routes for the login group, four of which take no parameters. Each key
 * keeps its casing, while each meta stores a lowercased path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.login.forgetpassword.NewForgetPasswordActivity;
import com.bx.login.login.AuthorizedLoginActivity;
import com.bx.login.login.LoginHomeActivity;
import com.bx.login.login.NewLoginActivity;
import com.bx.login.login.NewSimLoginActivity;
import com.bx.login.perfetchinfo.PerfectUserInfoActivity;
import com.bx.login.voice.ChooseVoiceActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Type code 9 is TypeKind's SERIALIZABLE ordinal, so userInfo travels as a Serializable extra,
    // while pageName, with code 8, is a String.
    atlas.put("/login/choosevoice", RouteMeta.build(RouteType.ACTIVITY, ChooseVoiceActivity.class, "/login/choosevoice", "login", new java.util.HashMap<String, Integer>(){{put("userInfo", 9); put("pageName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/login/entry", RouteMeta.build(RouteType.ACTIVITY, NewLoginActivity.class, "/login/entry", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/forgetPassword", RouteMeta.build(RouteType.ACTIVITY, NewForgetPasswordActivity.class, "/login/forgetpassword", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/home", RouteMeta.build(RouteType.ACTIVITY, LoginHomeActivity.class, "/login/home", "login", null, -1, Integer.MIN_VALUE));
    // Each anonymous HashMap subclass is built afresh through an instance initializer on every
    // call to loadInto, so every route gets its own parameter map.
    atlas.put("/login/perfectUserInfo", RouteMeta.build(RouteType.ACTIVITY, PerfectUserInfoActivity.class, "/login/perfectuserinfo", "login", new java.util.HashMap<String, Integer>(){{put("pageName", 8); put("unionType", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/login/sim", RouteMeta.build(RouteType.ACTIVITY, NewSimLoginActivity.class, "/login/sim", "login", null, -1, Integer.MIN_VALUE));
    // appCode is the only declared parameter of the /login/thirdAuth route and is typed as a
    // String by code 8.
    atlas.put("/login/thirdAuth", RouteMeta.build(RouteType.ACTIVITY, AuthorizedLoginActivity.class, "/login/thirdauth", "login", new java.util.HashMap<String, Integer>(){{put("appCode", 8); }}, -1, Integer.MIN_VALUE));
  }
}
