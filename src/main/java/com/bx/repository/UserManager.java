/*
 * Keeps the logged-in user's session as a single instance built on first use, combining a cached
 * login response, in-memory wallet amounts, QQ and WeChat binding info, and an access token stored
 * in encoded form. saveLoginResponse is the login path: it caches and persists the model, replaces
 * the third-party bindings, and copies the fields into the shared BaseUserInfo held by
 * AccountService. Most profile getters read that BaseUserInfo, while getUid, getAccId and
 * hasPassword read the cached login response. A listener registered in the constructor runs
 * clearUserData on logout, which wipes the stored keys and resets the cached models.
 */
package com.bx.repository;

import android.text.TextUtils;

import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.repository.model.UserAccountInfo;
import com.bx.repository.model.newlogin.AssociateInfoModel;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.bx.repository.model.userinfo.BaseUserInfo;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.lux.utils.LuxStringsKt;
import com.velvatra.util.base.MD5Util;
import com.velvatra.util.log.LogUtil;

import java.util.List;

public class UserManager {

    /**
     * Guards the one-time load in initAccessToken; it is volatile so the check outside the lock
     * sees a value another thread set inside it.
     */
    public volatile boolean accessTokenInitialized;
    public volatile String accessToken;
    /**
     * Every write made by this class stores a non-null model, and isSameUid, setPasswordAbsence
     * and hasPassword dereference it without a null check.
     */
    public LoginResponseModel loginResponse;
    /**
     * Wallet amounts live only in memory here; logout replaces them with an empty UserAccountInfo,
     * and setAccountInfo ignores null.
     */
    public UserAccountInfo accountInfo;
    /**
     * Lazy cache of the stored QQ binding: null means not yet loaded or cleared, so getQqInfo
     * reads storage again on each call while nothing is stored.
     */
    public AssociateInfoModel qqInfo;
    public AssociateInfoModel wechatInfo;

    public static class Inner {
        public static final UserManager instance;

        static {
            AppMethodBeat.i(12610);
            instance = new UserManager();
            AppMethodBeat.o(12610);
        }

        public static UserManager getInstance() {
            return instance;
        }
    }

    private UserManager() {
        AppMethodBeat.i(12616);
        accessTokenInitialized = false;
        // Only onLogout acts: it runs clearUserData. Login and update events are ignored, because
        // login data arrives through saveLoginResponse instead.
        AccountService.getInstance().addListener(new AccountListener() {
            @Override
            public void onLogin(IAccountService service, LoginType loginType) {
            }

            @Override
            public void onLogout(IAccountService service) {
                AppMethodBeat.i(12603);
                clearUserData();
                AppMethodBeat.o(12603);
            }

            @Override
            public void onUpdated(IAccountService service) {
            }
        });
        accountInfo = new UserAccountInfo();
        // loginResponse is still null at this point, so getLoginResponse loads the persisted model
        // or falls back to an empty one.
        loginResponse = getLoginResponse();
        AppMethodBeat.o(12616);
    }

    public static UserManager getInstance() {
        AppMethodBeat.i(12617);
        UserManager instance = Inner.getInstance();
        AppMethodBeat.o(12617);
        return instance;
    }

    /**
     * Read straight from AccountService's BaseUserInfo, not from the cached login response.
     */
    public static boolean isSvip() {
        AppMethodBeat.i(12744);
        boolean isSvip = AccountService.getInstance().getService(BaseUserInfo.class).isSvip;
        AppMethodBeat.o(12744);
        return isSvip;
    }

    public static AssociateInfoModel getQqInfo() {
        AppMethodBeat.i(12734);
        // If storage holds no QQ info, the cache stays null and the next call queries storage
        // again.
        if (getInstance().qqInfo == null) {
            getInstance().qqInfo = SPGeneralUtil.getInstance().getQqInfo();
        }
        AssociateInfoModel qqInfo = getInstance().qqInfo;
        AppMethodBeat.o(12734);
        return qqInfo;
    }

    public static AssociateInfoModel getWechatInfo() {
        AppMethodBeat.i(12736);
        if (getInstance().wechatInfo == null) {
            getInstance().wechatInfo = SPGeneralUtil.getInstance().getWechatInfo();
        }
        AssociateInfoModel wechatInfo = getInstance().wechatInfo;
        AppMethodBeat.o(12736);
        return wechatInfo;
    }

    /**
     * 是否是大咖
     */
    public boolean isBiggie() {
        boolean biggie;
        AppMethodBeat.i(12643);
        // Only the value 1 counts as biggie; 0 or any other value gives false.
        if (AccountService.getInstance().getService(BaseUserInfo.class).isBiggie == 1) {
            biggie = true;
        } else {
            biggie = false;
        }
        AppMethodBeat.o(12643);
        return biggie;
    }

    public boolean isSameUid(String uid) {
        AppMethodBeat.i(12629);
        // TextUtils.equals treats two nulls as equal, so a null uid matches a login response whose
        // uid is also null.
        boolean equals = TextUtils.equals(uid, this.loginResponse.uid);
        AppMethodBeat.o(12629);
        return equals;
    }

    public void setPasswordAbsence(boolean passwordAbsence) {
        AppMethodBeat.i(12725);
        // The whole model is persisted, not just the flag, so hasPassword gives the same answer
        // after the model is reloaded from storage.
        this.loginResponse.passwordAbsence = passwordAbsence;
        SPGeneralUtil.getInstance().saveLoginResponse(this.loginResponse);
        AppMethodBeat.o(12725);
    }

    public void saveAccessToken(String accessToken) {
        AppMethodBeat.i(12652);
        this.accessToken = accessToken;
        // The token is encoded before it is written under the hashed key, and initAccessToken
        // decodes it from that same key.
        SPGeneralUtil.getInstance().put("b1bb17247d47bcc93d0694d20774b808", LuxStringsKt.encode(accessToken));
        SPGeneralUtil.getInstance().removeIfOutdated("user_access_token", 878);
        LogUtil.info("UserManager", "saveAccessToken");
        AppMethodBeat.o(12652);
    }

    public final void saveAssociateInfos(List<AssociateInfoModel> list) {
        AppMethodBeat.i(12720);
        for (AssociateInfoModel associateInfoModel : list) {
            // unionType goes through String.valueOf, so numeric and string types compare alike:
            // "2" selects QQ, "1" selects WeChat, and other values are skipped. If the list has
            // two entries of one type, the later entry wins.
            if ("2".equals(String.valueOf(associateInfoModel.unionType))) {
                saveQqInfo(associateInfoModel);
            } else if ("1".equals(String.valueOf(associateInfoModel.unionType))) {
                saveWechatInfo(associateInfoModel);
            }
        }
        AppMethodBeat.o(12720);
    }

    /**
     * A null argument deletes the stored "login_qq_info" entry and clears the cache; a non-null
     * one is persisted and cached. Both paths act on the singleton.
     */
    public static void saveQqInfo(AssociateInfoModel associateInfoModel) {
        AppMethodBeat.i(12739);
        if (associateInfoModel != null) {
            SPGeneralUtil.getInstance().saveQqInfo(associateInfoModel);
        } else {
            SPGeneralUtil.getInstance().remove("login_qq_info");
        }
        getInstance().qqInfo = associateInfoModel;
        AppMethodBeat.o(12739);
    }

    /**
     * Mirrors saveQqInfo for WeChat: null removes "login_wechat_info" and clears the cache.
     */
    public static void saveWechatInfo(AssociateInfoModel associateInfoModel) {
        AppMethodBeat.i(12742);
        if (associateInfoModel != null) {
            SPGeneralUtil.getInstance().saveWechatInfo(associateInfoModel);
        } else {
            SPGeneralUtil.getInstance().remove("login_wechat_info");
        }
        getInstance().wechatInfo = associateInfoModel;
        AppMethodBeat.o(12742);
    }

    public final void updateUserInfo(LoginResponseModel loginResponseModel) {
        AppMethodBeat.i(12747);
        // Writes into the BaseUserInfo object returned by AccountService in place, so getters that
        // read BaseUserInfo see the new values right away.
        BaseUserInfo userInfo = AccountService.getInstance().getService(BaseUserInfo.class);
        userInfo.avatar = loginResponseModel.avatar;
        userInfo.avatarFrame = loginResponseModel.avatarFrame;
        userInfo.nickname = loginResponseModel.nickname;
        userInfo.gender = loginResponseModel.gender;
        userInfo.uid = loginResponseModel.uid;
        userInfo.userId = loginResponseModel.userId;
        userInfo.accId = loginResponseModel.accId;
        userInfo.isBiggie = loginResponseModel.isBiggie;
        userInfo.biggieStatus = loginResponseModel.biggieStatus;
        // The server's showNo field is stored as yppNo.
        userInfo.yppNo = loginResponseModel.showNo;
        userInfo.vipLevel = loginResponseModel.vipLevel;
        userInfo.vipStatus = loginResponseModel.vipStatus;
        LoginResponseModel.TagInfo tagInfo = loginResponseModel.tagInfo;
        // A missing tagInfo gives an empty status instead of null.
        userInfo.videoAutoPlayStatus = tagInfo != null ? tagInfo.videoAutoPlay : "";
        userInfo.token = loginResponseModel.token;
        userInfo.accessToken = loginResponseModel.accessToken;
        userInfo.mobile = loginResponseModel.mobile;
        userInfo.mobileEnc = loginResponseModel.mobileEnc;
        userInfo.mobileHide = loginResponseModel.mobileHide;
        userInfo.mobileSign = loginResponseModel.mobileSign;
        userInfo.nationCode = loginResponseModel.nationCode;
        userInfo.clientPattern = loginResponseModel.clientPattern;
        AppMethodBeat.o(12747);
    }

    public void setDiamondAmount(String str) {
        AppMethodBeat.i(12704);
        this.accountInfo.setDiamondAmount(str);
        AppMethodBeat.o(12704);
    }

    public void saveLoginResponse(LoginResponseModel loginResponseModel) {
        AppMethodBeat.i(12716);
        // A null model is ignored, which leaves the current session untouched.
        if (loginResponseModel != null) {
            this.loginResponse = loginResponseModel;
            // Bindings from the previous account are cleared before the new list is saved; running
            // this after saveAssociateInfos would wipe the new bindings.
            clearThirdPartyInfo();
            SPGeneralUtil.getInstance().put("teeny_mode_status", loginResponseModel.isTeenMode);
            SPGeneralUtil.getInstance().saveLoginResponse(loginResponseModel);
            List<AssociateInfoModel> list = this.loginResponse.associateInfoList;
            // saveAssociateInfos is reached only with a non-empty list; with no list, the bindings
            // stay cleared.
            if (list != null && !list.isEmpty()) {
                saveAssociateInfos(this.loginResponse.associateInfoList);
            }
            // Runs last, after the model is cached and persisted, so BaseUserInfo receives the
            // same data.
            updateUserInfo(loginResponseModel);
        }
        AppMethodBeat.o(12716);
    }

    public void setBalanceAmount(String str) {
        AppMethodBeat.i(12707);
        this.accountInfo.setBalanceAmount(str);
        AppMethodBeat.o(12707);
    }

    public void setAccountInfo(UserAccountInfo userAccountInfo) {
        if (userAccountInfo != null) {
            this.accountInfo = userAccountInfo;
        }
    }

    public boolean isCurrentToken(String token) {
        AppMethodBeat.i(12628);
        boolean equals = TextUtils.equals(token, AccountService.getInstance().getService(BaseUserInfo.class).token);
        AppMethodBeat.o(12628);
        return equals;
    }

    public void clearUserData() {
        AppMethodBeat.i(12712);
        // The uid must be read before loginResponse is reset below, because the per-user key is
        // md5(uid + "user_mine_info"). For uid "42" that is md5("42user_mine_info"); with no uid
        // it is md5("user_mine_info").
        String uid = getUid();
        StringBuilder sb = new StringBuilder();
        sb.append(uid);
        sb.append("user_mine_info");
        SPGeneralUtil.getInstance().remove(MD5Util.md5(sb.toString()));
        SPGeneralUtil.getInstance().remove("18566cda79f670c2098360799275aa31");
        // This empties the token in memory and in storage. accessTokenInitialized stays true, so
        // getAccessToken will not reload it; it remains empty until saveAccessToken runs again.
        saveAccessToken("");
        clearThirdPartyInfo();
        SPGeneralUtil.getInstance().remove("cfa7531b1f916b4cc3c4d35d22f4e098");
        SPGeneralUtil.getInstance().remove("login_qq_info");
        SPGeneralUtil.getInstance().remove("login_wechat_info");
        // Fresh empty models keep loginResponse and accountInfo non-null after logout.
        this.loginResponse = new LoginResponseModel();
        this.accountInfo = new UserAccountInfo();
        AppMethodBeat.o(12712);
    }

    public final void clearThirdPartyInfo() {
        AppMethodBeat.i(12718);
        saveQqInfo(null);
        saveWechatInfo(null);
        AppMethodBeat.o(12718);
    }

    public String getAccessToken() {
        AppMethodBeat.i(12649);
        // This lazy load happens only once: after initAccessToken has run, an empty token stays
        // empty here.
        if (TextUtils.isEmpty(this.accessToken)) {
            initAccessToken();
        }
        String token = this.accessToken;
        AppMethodBeat.o(12649);
        return token;
    }

    public String getAccId() {
        AppMethodBeat.i(12732);
        String accId = "";
        LoginResponseModel loginResponseModel = this.loginResponse;
        // Falls back to "" when there is no login response or its accId is empty.
        if (!(loginResponseModel == null || TextUtils.isEmpty(loginResponseModel.accId))) {
            accId = this.loginResponse.accId;
        }
        AppMethodBeat.o(12732);
        return accId;
    }

    public String getAvatar() {
        AppMethodBeat.i(12632);
        String avatar = AccountService.getInstance().getService(BaseUserInfo.class).avatar;
        AppMethodBeat.o(12632);
        return avatar;
    }

    public String getAvatarFrame() {
        AppMethodBeat.i(12655);
        String avatarFrame = AccountService.getInstance().getService(BaseUserInfo.class).avatarFrame;
        AppMethodBeat.o(12655);
        return avatarFrame;
    }

    public String getDiamondAmount() {
        AppMethodBeat.i(12677);
        String diamondAmount = this.accountInfo.getDiamondAmount();
        AppMethodBeat.o(12677);
        return diamondAmount;
    }

    public String getDiamondVipLevel() {
        AppMethodBeat.i(12688);
        String diamondVipLevel = this.accountInfo.getDiamondVipLevel();
        AppMethodBeat.o(12688);
        return diamondVipLevel;
    }

    public String getGender() {
        AppMethodBeat.i(12634);
        String gender = AccountService.getInstance().getService(BaseUserInfo.class).gender;
        AppMethodBeat.o(12634);
        return gender;
    }

    public LoginResponseModel getLoginResponse() {
        AppMethodBeat.i(12714);
        // First use loads the model from storage and falls back to an empty model, so this method
        // never returns null.
        if (this.loginResponse == null) {
            this.loginResponse = SPGeneralUtil.getInstance().getLoginResponse();
            if (this.loginResponse == null) {
                this.loginResponse = new LoginResponseModel();
            }
        }
        LoginResponseModel loginResponseModel = this.loginResponse;
        AppMethodBeat.o(12714);
        return loginResponseModel;
    }

    public String getMobileHide() {
        AppMethodBeat.i(12662);
        String mobileHide = AccountService.getInstance().getService(BaseUserInfo.class).mobileHide;
        AppMethodBeat.o(12662);
        return mobileHide;
    }

    public String getNickname() {
        AppMethodBeat.i(12631);
        String nickname = AccountService.getInstance().getService(BaseUserInfo.class).nickname;
        AppMethodBeat.o(12631);
        return nickname;
    }

    public String getToken() {
        AppMethodBeat.i(12623);
        String token = AccountService.getInstance().getService(BaseUserInfo.class).token;
        AppMethodBeat.o(12623);
        return token;
    }

    public String getUid() {
        AppMethodBeat.i(12729);
        String uid = "";
        LoginResponseModel loginResponseModel = this.loginResponse;
        if (!(loginResponseModel == null || TextUtils.isEmpty(loginResponseModel.uid))) {
            uid = this.loginResponse.uid;
        }
        AppMethodBeat.o(12729);
        return uid;
    }

    public String getUserId() {
        AppMethodBeat.i(12626);
        String userId = AccountService.getInstance().getService(BaseUserInfo.class).userId;
        AppMethodBeat.o(12626);
        return userId;
    }


    public String getVipLevel() {
        AppMethodBeat.i(12657);
        String str = AccountService.getInstance().getService(BaseUserInfo.class).vipLevel;
        AppMethodBeat.o(12657);
        return str;
    }

    public String getVipStatus() {
        AppMethodBeat.i(12658);
        String str = AccountService.getInstance().getService(BaseUserInfo.class).vipStatus;
        AppMethodBeat.o(12658);
        return str;
    }

    public String getVideoAutoPlayStatus() {
        AppMethodBeat.i(12661);
        String videoAutoPlayStatus = AccountService.getInstance().getService(BaseUserInfo.class).videoAutoPlayStatus;
        AppMethodBeat.o(12661);
        return videoAutoPlayStatus;
    }

    public String getBalanceAmount() {
        AppMethodBeat.i(12674);
        String balanceAmount = this.accountInfo.getBalanceAmount();
        AppMethodBeat.o(12674);
        return balanceAmount;
    }

    public String getYppNo() {
        AppMethodBeat.i(12660);
        String yppNo = AccountService.getInstance().getService(BaseUserInfo.class).yppNo;
        AppMethodBeat.o(12660);
        return yppNo;
    }

    public boolean hasPassword() {
        // Reads the cached login response, which setPasswordAbsence keeps in step with storage.
        return !this.loginResponse.passwordAbsence;
    }

    public final void initAccessToken() {
        AppMethodBeat.i(12646);
        try {
            // Double-checked locking: the unsynchronized check skips the lock once loading is
            // done, and the check repeated inside the lock stops two threads from both loading.
            if (!this.accessTokenInitialized) {
                synchronized (this) {
                    if (!this.accessTokenInitialized) {
                        this.accessToken = LuxStringsKt.decode(SPGeneralUtil.getInstance().get("b1bb17247d47bcc93d0694d20774b808", ""));
                        LogUtil.info("UserManager", "initAccessToken");
                        // When storage holds no token but BaseUserInfo does, the token is copied
                        // over through saveAccessToken, which also persists it.
                        if (TextUtils.isEmpty(this.accessToken)) {
                            BaseUserInfo userInfo = AccountService.getInstance().getService(BaseUserInfo.class);
                            if (!TextUtils.isEmpty(userInfo.accessToken)) {
                                saveAccessToken(userInfo.accessToken);
                            }
                        }
                        // The flag is set even when both sources are empty, so later calls do not
                        // retry the load.
                        this.accessTokenInitialized = true;
                    }
                }
            }
        } finally {
            // In finally, so the closing trace call also runs when decoding or storage access
            // throws.
            AppMethodBeat.o(12646);
        }
    }

    public boolean isBiggieInactive() {
        AppMethodBeat.i(12654);
        // True only for a biggie whose biggieStatus is 0; a non-biggie gives false whatever its
        // status.
        boolean inactive = isBiggie() && AccountService.getInstance().getService(BaseUserInfo.class).biggieStatus == 0;
        AppMethodBeat.o(12654);
        return inactive;
    }
}
