package com.velvatra.accountservice;

import android.content.Context;

/**
 * The app's account as a test signs it in: a login takes the user id it is given, a logout
 * clears it.
 */
public class TestAccountService implements IAccountService {

    private String uid;
    private String token;
    /** The BX user of this login: what the app keeps on it (its login answer) stays until logout. */
    private com.bx.repository.model.userinfo.BaseUserInfo bxUser;
    /** The Universe user a login hands in, as the Universe app's login does; kept until the next login. */
    private com.ixrovio.userinfo.bean.UserInfo universeUser;

    @Override
    public void init(Context context) {
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void login(Object data, LoginType type) {
        universeUser = data instanceof com.ixrovio.userinfo.bean.UserInfo ? (com.ixrovio.userinfo.bean.UserInfo) data : null;
        uid = universeUser != null ? universeUser.getUid() : String.valueOf(data);
        token = "token-" + uid;
        bxUser = null;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public boolean isLogin() {
        return uid != null;
    }

    @Override
    public void updateUser(Object userModel) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<? extends T> clazz) {
        // The account's user as JSON, as the apps' account services give it: the Universe user a login handed in.
        if (clazz == org.json.JSONObject.class && uid != null) {
            try {
                return (T) (universeUser != null ? new org.json.JSONObject(com.elralix.net.util.JsonUtil.toJson(universeUser))
                        : new org.json.JSONObject().put("uid", uid));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // The BX app's account service keeps its user as a BaseUserInfo.
        if (clazz == com.bx.repository.model.userinfo.BaseUserInfo.class && uid != null) {
            if (bxUser == null || !uid.equals(bxUser.uid)) {
                bxUser = new com.bx.repository.model.userinfo.BaseUserInfo();
                bxUser.uid = uid;
                bxUser.userId = uid;
            }
            if (bxUser.userId == null) {
                bxUser.userId = uid;
            }
            return (T) bxUser;
        }
        // Logged out, the BX app's account service still gives its user, a blank one.
        if (clazz == com.bx.repository.model.userinfo.BaseUserInfo.class) {
            return (T) new com.bx.repository.model.userinfo.BaseUserInfo();
        }
        // The Universe app's account service keeps its user as a UserInfo.
        if (clazz == com.ixrovio.userinfo.bean.UserInfo.class && universeUser != null) {
            return (T) universeUser;
        }
        if (clazz == com.ixrovio.userinfo.bean.UserInfo.class && uid != null) {
            com.ixrovio.userinfo.bean.UserInfo user = new com.ixrovio.userinfo.bean.UserInfo();
            user.setUid(uid);
            // its IM account, as the stand-in backend names a user's
            user.setAccId("acc" + uid);
            return (T) user;
        }
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void logout() {
        uid = null;
        token = null;
    }
}
