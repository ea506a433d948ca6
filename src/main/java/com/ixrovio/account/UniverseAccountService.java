/*
 * Keeps the signed-in user's profile in memory and mirrors it to GeneralPreference, while the
 * login token is read from the stored AuthInfo on every call instead of being cached. init loads
 * the profile, or an empty UserInfo, and has to run before getUid or getService, which read the
 * field directly. login(Object, LoginType), updateUser and logout write both the field and the
 * preferences, and refresh re-reads them. The no-arg login only routes the user to a login screen.
 * Every method except refresh first offers the call to PatchDispatcher and returns its result when
 * isSupported is set.
 */
package com.ixrovio.account;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.app.R;
import com.ixrovio.login.sp.LoginSPUtil;
import com.ixrovio.login.sp.ThirdTokenInfo;
import com.ixrovio.login.tools.OneKeyLoginHelper;
import com.ixrovio.login.utils.LoginBranchUtil;
import com.ixrovio.login.utils.LoginUtil;
import com.ixrovio.userinfo.api.AuthInfoStore;
import com.ixrovio.userinfo.bean.AuthInfo;
import com.ixrovio.userinfo.bean.IdentityAuthInfo;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.util.FloatWindowManager;
import com.elralix.net.util.JsonUtil;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UniverseAccountService implements IAccountService {

    /**
     * Cached profile shared by the getters; null until init or refresh runs, and logout and
     * refresh replace it with an empty UserInfo, never null.
     */
    private UserInfo userInfo;
    @Override
    public void init(Context context) {
        // When the dispatcher reports isSupported, its handler replaces the whole body; the same
        // guard opens each method below except refresh, each with its own index as the last
        // argument.
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 309, 0).isSupported) {
            return;
        }
        // AppMethodBeat.i and o use the same number and must stay paired on every exit path, which
        // is why getService calls o before each of its returns.
        AppMethodBeat.i(35349);
        userInfo = GeneralPreference.getInstance().getUserInfo();
        // A missing stored profile becomes an empty UserInfo, so later getters can dereference the
        // field.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        AppMethodBeat.o(35349);
    }


    @Override
    public boolean isLogin() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 309, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(35350);
        // Login state depends only on the stored token: no AuthInfo, or a null or empty token,
        // counts as logged out whatever the cached profile holds.
        boolean logged = !TextUtils.isEmpty(getToken());
        AppMethodBeat.o(35350);
        return logged;
    }

    @Override
    public void login() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 309, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(35351);

        // Any floating window is closed first, with callbacks that do nothing, before a login
        // screen opens.
        FloatWindowManager.INSTANCE.closeFloatWindow("", () -> null, () -> null);

        // A saved third-party token that is still valid sends the user to the phone-binding screen
        // with that token's union type and id token; otherwise the login home route opens with the
        // slide-down transition.
        ThirdTokenInfo info = LoginSPUtil.getInstance().loadThirdToken();
        if (info != null && !info.isNotValid()) {
            LoginBranchUtil.INSTANCE.navigateToMobileBind(OneKeyLoginHelper.INSTANCE.getActivity(), info.getUnionType(), info.getIdToken(), true);
        } else {
            ARouter.getInstance().build("/login/home").withTransition(R.anim.activity_down_open, R.anim.activity_hold).navigation();
        }
        AppMethodBeat.o(35351);
    }


    @Override
    public void login(Object object, LoginType loginType) {
        if (PatchDispatcher.dispatch(new Object[]{object, loginType}, this, false, 309, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(35352);
        // The object must be a UserInfo; anything else fails this cast with a ClassCastException
        // before anything is saved.
        userInfo = (UserInfo)object;
        GeneralPreference.getInstance().saveUserInfo(userInfo);
        // 重置“游客+三方已登录”状态
        LoginUtil.INSTANCE.logInfo("登录成功，游客「三方已登录」模式-关闭");
        // Clears the saved third-party token that the no-arg login checks when it chooses the
        // binding screen.
        LoginSPUtil.getInstance().saveThirdToken(null);
        AppMethodBeat.o(35352);
    }

    @Override
    public void logout() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 309, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(35353);
        // The auth record and the profile are both cleared, so isLogin and getToken report logged
        // out while the field holds an empty profile.
        GeneralPreference.getInstance().saveAuthInfo((AuthInfo)null);
        GeneralPreference.getInstance().saveUserInfo((UserInfo)null);
        userInfo = new UserInfo();
        AppMethodBeat.o(35353);
    }

    @Override
    public void updateUser(Object value) {
        if (PatchDispatcher.dispatch(new Object[]{value}, this, false, 309, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(35354);
        // A UserInfo replaces the cached profile outright, and a JSONObject is merged into the
        // existing one; any other type, or null, changes nothing, but the current profile is still
        // saved.
        if (value instanceof UserInfo) {
            userInfo = (UserInfo) value;
        }else if (value instanceof JSONObject) {
            UserInfo.updateUserInfo(userInfo, (JSONObject) value);
        }
        GeneralPreference.getInstance().saveUserInfo(userInfo);
        AppMethodBeat.o(35354);
    }

    @Override
    public <T> T getService(Class<? extends T> tClass) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{tClass}, this, false, 309, 6);
        if (result.isSupported) {
            return (T) result.result;
        }
        AppMethodBeat.i(35355);
        // Only two classes are served: UserInfo.class returns the cached object itself, and
        // JSONObject.class returns a new JSON copy of it; any other class gives null.
        if (tClass == UserInfo.class) {
            AppMethodBeat.o(35355);
            return (T)userInfo;
        } else if (tClass == JSONObject.class) {
            JSONObject object;
            try {
                object = new JSONObject(JsonUtil.toJson(userInfo));
                IdentityAuthInfo authInfo = AuthInfoStore.INSTANCE.getAuthInfo();
                // isAuth holds the identity-auth status, or an empty string when AuthInfoStore has
                // none; a JSONException while building or putting returns null, not a partial
                // object.
                object.put("isAuth", authInfo == null ? "" : authInfo.getStatus());
            } catch (JSONException e) {
                e.printStackTrace();
                AppMethodBeat.o(35355);
                return null;
            }
            AppMethodBeat.o(35355);
            return (T)object;
        }
        AppMethodBeat.o(35355);
        return null;
    }

    @Override
    public String getToken() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 309, 7);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(35356);
        AuthInfo auth = GeneralPreference.getInstance().getAuthInfo();
        // With no stored AuthInfo the result is an empty string; a stored record passes its own
        // token through, which may be null.
        if (auth == null) {
            AppMethodBeat.o(35356);
            return "";
        }
        String token = auth.getToken();
        AppMethodBeat.o(35356);
        return token;
    }

    @Override
    public String getUid() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 309, 8);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(35357);
        String userId = userInfo.getUserId();
        // A profile without a user id yields an empty string, so this path never returns null.
        String id = userId == null ? "" : userId;
        AppMethodBeat.o(35357);
        return id;
    }

    /** Reloads the cached profile from the preferences, where the login keeps it. */
    @Override
    public void refresh() {
        // Skips the dispatcher guard and the tracing calls and, like init, falls back to an empty
        // UserInfo when nothing is stored.
        UserInfo stored = GeneralPreference.getInstance().getUserInfo();
        userInfo = stored == null ? new UserInfo() : stored;
    }
}
