/*
 * Holds the current account's uid and userId in memory so analytics beans can read them without
 * querying the account service. register loads the first values and subscribes to account events;
 * until it is called, both fields stay empty. Login and update events re-read the JSON user info
 * from AccountService, and logout clears both fields. The holder class creates the single instance
 * on the first getInstance call.
 */
package com.velvatra.yppanalytic.sdk.cache;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;

import org.json.JSONObject;

public class AnalyticUserManager {

    /**
     * Volatile because account callbacks write these fields while bean-building threads read them.
     */
    public volatile String uid;

    public volatile String userId;

    public AccountListener listener = new AccountListener() {
        @Override
        public void onLogin(IAccountService service, LoginType type) {
            AppMethodBeat.i(17386);
            refreshUserInfo();
            AppMethodBeat.o(17386);
        }

        @Override
        public void onLogout(IAccountService service) {
            AppMethodBeat.i(17388);
            // Clears both fields to empty strings, not null, so beans built after logout carry
            // empty ids.
            uid = userId = "";
            AppMethodBeat.o(17388);
        }

        @Override
        public void onUpdated(IAccountService service) {
            AppMethodBeat.i(17390);
            refreshUserInfo();
            AppMethodBeat.o(17390);
        }
    };

    private AnalyticUserManager(){
        AppMethodBeat.i(17397);
        uid = "";
        userId = "";
        AppMethodBeat.o(17397);
    }

    public static AnalyticUserManager getInstance(){
        AppMethodBeat.i(17399);
        AnalyticUserManager manager = AnalyticUserManager.SingletonHolder.getInstance();
        AppMethodBeat.o(17399);
        return manager;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public static class SingletonHolder {

        public static final AnalyticUserManager instance;

        static {
            AppMethodBeat.i(17395);
            instance = new AnalyticUserManager();
            AppMethodBeat.o(17395);
        }

        public static AnalyticUserManager getInstance() {
            return instance;
        }
    }

    public void register() {
        AppMethodBeat.i(17403);
        // Loads the current values before subscribing, so an account that was already logged in is
        // picked up without waiting for an event.
        refreshUserInfo();
        AccountService.getInstance().addListener(listener);
        AppMethodBeat.o(17403);
    }

    public void refreshUserInfo() {
        // A null JSON changes nothing. A missing or empty key also leaves its field unchanged, so
        // an update without "uid" keeps the previous uid.
        AppMethodBeat.i(17405);
        JSONObject userJson = AccountService.getInstance().getService(JSONObject.class);
        if (userJson == null) {
            AppMethodBeat.o(17405);
            return;
        }
        if (!TextUtils.isEmpty(userJson.optString("userId"))) {
            userId = userJson.optString("userId");
        }
        if (!TextUtils.isEmpty(userJson.optString("uid"))) {
            uid = userJson.optString("uid");
        }
        AppMethodBeat.o(17405);
    }
}
