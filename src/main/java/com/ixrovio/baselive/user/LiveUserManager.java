/*
 * Keeps the signed-in user's profile for the live module in one singleton that is built lazily.
 * The constructor seeds it from LivePreference when the account service reports a login and
 * subscribes to account changes. An update reloads the profile from the account service's
 * JSONObject; logout clears it in memory and in LivePreference and empties UserRelationManager's
 * followed set. getUserInfo reloads whenever no profile or no uid is held, and updateExtras and
 * updateNobleInfo change fields in memory only.
 */
package com.ixrovio.baselive.user;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.LivePreference;
import com.ixrovio.baselive.user.model.LiveUserInfo;
import com.ixrovio.baselive.utils.CommonUtils;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import org.json.JSONObject;

/**
 * 用户信息管理，供全局单例调用
 */
public class LiveUserManager {

  /**
   * Null until first loaded or after logout; loadUserInfo fills this object in place rather than
   * replacing it.
   */
  private LiveUserInfo userInfo;

  private LiveUserManager() {
    AppMethodBeat.i(6287);
    if (AccountService.getInstance().isLogin()) {
      userInfo = LivePreference.getInstance().getUserInfo();
    }
    // Registered once, when Inner first builds the instance.
    AccountService.getInstance().addListener(new AccountListener() {
      @Override
      public void onLogin(IAccountService iAccountService, LoginType loginType) {
      }

      @Override
      public void onUpdated(IAccountService iAccountService) {
        if (PatchDispatcher.dispatch(new Object[]{iAccountService}, this, false, 8033, 1).isSupported) {
          return;
        }
        AppMethodBeat.i(6236);
        refresh(LiveUserManager.this);
        AppMethodBeat.o(6236);
      }

      @Override
      public void onLogout(IAccountService iAccountService) {
        if (PatchDispatcher.dispatch(new Object[]{iAccountService}, this, false, 8033, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(6235);
        // After this, the next getUserInfo starts from a new, empty LiveUserInfo, and isFollowed
        // is false for every uid.
        setUserInfo(LiveUserManager.this, null);
        LivePreference.getInstance().saveUserInfo((LiveUserInfo) null);
        UserRelationManager.getInstance().clearFollowed();
        AppMethodBeat.o(6235);
      }
    });
    AppMethodBeat.o(6287);
  }

  public static LiveUserManager getInstance() {
    PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 8035, 0);
    if (result.isSupported) {
      return (LiveUserManager) result.result;
    }
    AppMethodBeat.i(6288);
    LiveUserManager manager = Inner.getInstance();
    AppMethodBeat.o(6288);
    return manager;
  }

  private void loadUserInfo() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 8035, 1).isSupported) {
      return;
    }
    AppMethodBeat.i(6289);
    // When this body runs, userInfo is non-null afterwards even if logged out; in that case an
    // empty profile is kept and nothing is saved.
    if (userInfo == null) {
      userInfo = new LiveUserInfo();
    }
    if (!AccountService.getInstance().isLogin()) {
      AppMethodBeat.o(6289);
      return;
    }
    // Fields are set on the existing object, so level, nameColor and noble fields from earlier
    // updates survive a reload. optString gives "" and optInt 0 for missing keys; a null
    // JSONObject throws into the branch's catch and keeps the fields set so far.
    JSONObject user = AccountService.getInstance().getService(JSONObject.class);
    // The branches read different keys: the name comes from username or nickname, the number from
    // universeNo or yppNo, and only the first also fills avatarFrame and the new-user flag.
    if (CommonUtils.INSTANCE.isXiaoyuzhouApp()) {
      try {
        userInfo.setUid(user.optString("uid"));
        userInfo.setUserId(user.optString("userId"));
        userInfo.setUsername(user.optString("username"));
        userInfo.setAvatar(user.optString("avatar"));
        userInfo.setGender(user.optInt("gender"));
        userInfo.setUniverseNo(user.optString("universeNo"));
        userInfo.setAvatarFrame(user.optString("avatarFrame"));
        userInfo.setNewUser(user.optBoolean("isNewUser"));
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      try {
        userInfo.setUid(user.optString("uid"));
        userInfo.setUserId(user.optString("userId"));
        userInfo.setUsername(user.optString("nickname"));
        userInfo.setAvatar(user.optString("avatar"));
        userInfo.setGender(user.optInt("gender"));
        userInfo.setUniverseNo(user.optString("yppNo"));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Saved even when the JSON read failed partway, so the stored copy matches whatever the object
    // now holds.
    LivePreference.getInstance().saveUserInfo(userInfo);
    AppMethodBeat.o(6289);
  }

  public String getUid3() {
    PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8035, 2);
    if (result.isSupported) {
      return (String) result.result;
    }
    AppMethodBeat.i(6290);
    String uid = getUserInfo().getUid();
    AppMethodBeat.o(6290);
    return uid;
  }

  public LiveUserInfo getUserInfo() {
    PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8035, 3);
    if (result.isSupported) {
      return (LiveUserInfo) result.result;
    }
    AppMethodBeat.i(6291);
    // An empty uid counts as not loaded, so while logged out each call tries loadUserInfo again.
    if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
      loadUserInfo();
    }
    LiveUserInfo localUserInfo = userInfo;
    AppMethodBeat.o(6291);
    return localUserInfo;
  }

  public boolean isCurrentUser(String uId) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{uId}, this, false, 8035, 4);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    AppMethodBeat.i(6292);
    // Empty input is never the current user, even while the held uid is also empty; with uid "42"
    // loaded, isCurrentUser("42") is true.
    if (TextUtils.isEmpty(uId)) {
      AppMethodBeat.o(6292);
      return false;
    }
    boolean isEquals = TextUtils.equals(uId, getUserInfo().getUid());
    AppMethodBeat.o(6292);
    return isEquals;
  }

  public void updateExtras(JSONObject extras) {
    if (PatchDispatcher.dispatch(new Object[]{extras}, this, false, 8035, 5).isSupported) {
      return;
    }
    AppMethodBeat.i(6293);
    if (!AccountService.getInstance().isLogin()) {
      AppMethodBeat.o(6293);
      return;
    }
    if (userInfo == null) {
      loadUserInfo();
    }
    // optInt defaults to 0 and only positive values are taken, so a missing or zero level keeps
    // the old one; an empty nameColor is ignored the same way. Neither change is saved to
    // LivePreference.
    int level = extras.optInt("level", 0);
    if (level > 0) {
      userInfo.setLevel(level);
    }
    String nameColor = extras.optString("nameColor");
    if (!TextUtils.isEmpty(nameColor)) {
      userInfo.setNameColor(nameColor);
    }
    AppMethodBeat.o(6293);
  }

  public void updateNobleInfo(int nobleLevel, String nobleNameColor, String enterSpecial, boolean nobleHiding, String nobleCenterScheme) {
    if (PatchDispatcher.dispatch(new Object[]{new Integer(nobleLevel), nobleNameColor, enterSpecial, new Boolean(nobleHiding), nobleCenterScheme}, this, false, 8035, 6).isSupported) {
      return;
    }
    AppMethodBeat.i(6294);
    if (!AccountService.getInstance().isLogin()) {
      AppMethodBeat.o(6294);
      return;
    }
    if (userInfo == null) {
      loadUserInfo();
    }
    // Unlike updateExtras, all five fields are overwritten as given, including zero or null
    // values.
    userInfo.setLevel(nobleLevel);
    userInfo.setNameColor(nobleNameColor);
    userInfo.setEnterSpecial(enterSpecial);
    userInfo.setNobleHiding(nobleHiding);
    userInfo.setNobleCenterScheme(nobleCenterScheme);
    AppMethodBeat.o(6294);
  }

  /**
   * Reloads the given manager's profile from the account service; the update listener calls it.
   */
  public static void refresh(LiveUserManager liveUserManager) {
    AppMethodBeat.i(6295);
    liveUserManager.loadUserInfo();
    AppMethodBeat.o(6295);
  }

  /**
   * Replaces the held profile without saving it and returns the argument; logout passes null.
   */
  public static LiveUserInfo setUserInfo(LiveUserManager liveUserManager, LiveUserInfo liveUserInfo) {
    liveUserManager.userInfo = liveUserInfo;
    return liveUserInfo;
  }

  public void reset() {
  }

  /**
   * The JVM initializes this holder on the first getInstance call, so the constructor and its
   * listener registration run exactly once.
   */
  private static class Inner {
    private static final LiveUserManager instance;

    static {
      AppMethodBeat.i(6243);
      instance = new LiveUserManager();
      AppMethodBeat.o(6243);
    }

    public static LiveUserManager getInstance() {
      return instance;
    }
  }
}
