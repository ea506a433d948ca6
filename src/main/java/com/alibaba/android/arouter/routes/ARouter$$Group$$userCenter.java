/*
 * Fills the atlas with thirteen "userCenter" activity routes when ARouter loads the group. Routes
 * with typed extras build them inline as anonymous HashMap subclasses, one per route, and the rest
 * store null. Map values are TypeKind ordinals, 0 for boolean and 8 for String. Keys and stored
 * paths match exactly, camel case included.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.usercenter.personal.activity.RoomAdminListActivity;
import com.ixrovio.usercenter.personal.activity.UserInfoActivity;
import com.ixrovio.usercenter.personal.edit.activity.EditUserInfoActivity;
import com.ixrovio.usercenter.personal.activity.VisitorListActivity;
import com.ixrovio.usercenter.personal.ui.EditNicknameActivity;
import com.ixrovio.usercenter.personal.ui.EditSignatureActivity;
import com.ixrovio.usercenter.personal.ui.FansListActivity;
import com.ixrovio.usercenter.personal.ui.FollowUserListActivity;
import com.ixrovio.usercenter.setting.AccountSecurityActivity;
import com.ixrovio.usercenter.setting.SettingActivity;
import com.ixrovio.usercenter.setting.YoungSettingActivity;
import com.ixrovio.usercenter.setting.permission.XxqPermissionActivity;
import com.ixrovio.usercenter.setting.videosetting.VideoAutoPlaySettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "userCenter" of the Universe app: the user center's screens.
 */
public class ARouter$$Group$$userCenter implements IRouteGroup {
  /**
   * Paths nest freely under "/userCenter", as in "/userCenter/personal/fans" or
   * "/userCenter/setting/videoSet". The group comes from the explicit "userCenter" argument, not
   * from the depth of the path.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/userCenter/youngSetting", RouteMeta.build(RouteType.ACTIVITY, YoungSettingActivity.class, "/userCenter/youngSetting", "userCenter", null, -1, Integer.MIN_VALUE));
    // "youthModel" is typed boolean (0) and is the only typed extra of the account security route.
    atlas.put("/userCenter/accountSecurity", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityActivity.class, "/userCenter/accountSecurity", "userCenter", new HashMap<String, Integer>() {{put("youthModel", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/userCenter/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/userCenter/setting", "userCenter", null, -1, Integer.MIN_VALUE));
    // The path and key spell "editNikename" as written, so a lookup spelled any other way will not
    // find this entry. The extra is typed as a String under the key "nikename".
    atlas.put("/userCenter/editNikename", RouteMeta.build(RouteType.ACTIVITY, EditNicknameActivity.class, "/userCenter/editNikename", "userCenter", new HashMap<String, Integer>() {{put("nikename", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/userCenter/personal/signature", RouteMeta.build(RouteType.ACTIVITY, EditSignatureActivity.class, "/userCenter/personal/signature", "userCenter", new HashMap<String, Integer>() {{put("signText", 8); }}, -1, Integer.MIN_VALUE));
    // The fans, following and user detail routes each declare "uid" as a String extra (8) in their
    // own map instance, so changing one map leaves the others alone.
    atlas.put("/userCenter/personal/fans", RouteMeta.build(RouteType.ACTIVITY, FansListActivity.class, "/userCenter/personal/fans", "userCenter", new HashMap<String, Integer>() {{put("uid", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/userCenter/personal/followUser", RouteMeta.build(RouteType.ACTIVITY, FollowUserListActivity.class, "/userCenter/personal/followUser", "userCenter", new HashMap<String, Integer>() {{put("uid", 8); }}, -1, Integer.MIN_VALUE));
    // The visitor list, room admin list, video setting and edit user routes take no typed extras
    // and store null.
    atlas.put("/userCenter/visitorList", RouteMeta.build(RouteType.ACTIVITY, VisitorListActivity.class, "/userCenter/visitorList", "userCenter", null, -1, Integer.MIN_VALUE));
    atlas.put("/userCenter/roomAdminList", RouteMeta.build(RouteType.ACTIVITY, RoomAdminListActivity.class, "/userCenter/roomAdminList", "userCenter", null, -1, Integer.MIN_VALUE));
    atlas.put("/userCenter/setting/videoSet", RouteMeta.build(RouteType.ACTIVITY, VideoAutoPlaySettingActivity.class, "/userCenter/setting/videoSet", "userCenter", null, -1, Integer.MIN_VALUE));
    atlas.put("/userCenter/editUser", RouteMeta.build(RouteType.ACTIVITY, EditUserInfoActivity.class, "/userCenter/editUser", "userCenter", null, -1, Integer.MIN_VALUE));
    atlas.put("/userCenter/personal/detail", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/userCenter/personal/detail", "userCenter", new HashMap<String, Integer>() {{put("uid", 8); }}, -1, Integer.MIN_VALUE));
    // Like every entry in this group, the last route uses only the default priority -1 and extras
    // Integer.MIN_VALUE.
    atlas.put("/userCenter/xxqPermission", RouteMeta.build(RouteType.ACTIVITY, XxqPermissionActivity.class, "/userCenter/xxqPermission", "userCenter", null, -1, Integer.MIN_VALUE));
  }
}
