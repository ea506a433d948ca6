package com.velvatra.accountservice;

import android.content.Context;

/**
 * The app's account as a test signs it in: a login takes the user id it is given, a logout
 * clears it.
 */
public class TestAccountService implements IAccountService {

    private String uid;
    private String token;

    @Override
    public void init(Context context) {
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void login(Object data, LoginType type) {
        uid = String.valueOf(data);
        token = "token-" + uid;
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
    public <T> T getService(Class<? extends T> clazz) {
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
