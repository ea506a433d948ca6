/*
 * Bridges the account service to script code: the constructor registers the plugin as an account
 * listener and onTearDown unregisters it, while script calls add and remove callback ids in a
 * shared map. Each login, logout or update event goes to every id in that map as a JSON object
 * with an "event" field, plus "userInfo" for login and update. The other methods answer one-off
 * queries or forward login and logout requests, and they resolve straight away.
 */
package com.velvatra.briralio.common;

import com.github.pengfeizhou.jscore.JSONBuilder;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * 账号系统插件
 */
@DoricPlugin(name = "account")
public class BriralioAccountPlugin extends DoricJavaPlugin implements AccountListener {
    /**
     * Keyed by the script's callback id. A concurrent map lets the listener callbacks iterate it
     * while script calls add or remove entries.
     */
    private Map<String, DoricPromise> promiseHashMap;

    public BriralioAccountPlugin(DoricContext briralioContext) {
        super(briralioContext);
        promiseHashMap = new ConcurrentHashMap<>();
        AccountService.getInstance().addListener(this);
    }

    /**
     * 添加登录监听
     *
     * @param callBackId 回调 id
     * @param promise    回调
     */
    @DoricMethod
    public void addAccountListener(String callBackId, DoricPromise promise) {
        // A new promise bound to callBackId is stored so that later events can be delivered to it;
        // the passed promise only echoes the id back. Adding the same id again replaces the
        // earlier entry.
        DoricPromise promise1 = new DoricPromise(getBriralioContext(), callBackId);
        promiseHashMap.put(callBackId, promise1);
        promise.resolve(new JavaValue(callBackId));
    }

    /**
     * 获取用户信息
     */
    @DoricMethod
    public void getUserInfo(DoricPromise promise) {
        promise.resolve(new JavaValue(AccountService.getInstance().getService(JSONObject.class)));
    }

    /**
     * 是否登录
     */
    @DoricMethod
    public void isLogin(DoricPromise promise) {
        promise.resolve(new JavaValue(AccountService.getInstance().isLogin()));
    }

    /**
     * 拉起登录界面
     */
    @DoricMethod
    public void login(DoricPromise promise) {
        // Delegates to refresh() and resolves at once, so the promise says nothing about whether a
        // login happened.
        AccountService.getInstance().refresh();
        promise.resolve();

    }

    /**
     * 退出登录
     */
    @DoricMethod
    public void logout(DoricPromise promise) {
        AccountService.getInstance().logout();
        promise.resolve();
    }

    /**
     * 移除登录监听
     *
     * @param callBackId 回调 id
     * @param promise    回调
     */
    @DoricMethod
    public void removeAccountListener(final String callBackId, DoricPromise promise) {
        promiseHashMap.remove(callBackId);
        promise.resolve();
    }


    @Override
    public void onLogin(IAccountService iAccountService, LoginType loginType) {

        // Sends {"event":"login","userInfo":...} to every registered id, with the user info read
        // from the service that raised the event.
        for (DoricPromise briralioPromise : promiseHashMap.values()) {
            JSONBuilder jsonBuilder = new JSONBuilder();
            jsonBuilder.put("event", "login");
            jsonBuilder.put("userInfo", iAccountService.getService(JSONObject.class));
            briralioPromise.resolve(new JavaValue(jsonBuilder.toJSONObject()));
        }

    }

    @Override
    public void onLogout(IAccountService iAccountService) {
        // Logout events carry only the event name, with no user info.
        for (DoricPromise briralioPromise : promiseHashMap.values()) {
            JSONBuilder jsonBuilder = new JSONBuilder();
            jsonBuilder.put("event", "logout");
            briralioPromise.resolve(new JavaValue(jsonBuilder.toJSONObject()));
        }
    }

    @Override
    public void onTearDown() {
        super.onTearDown();
        AccountService.getInstance().removeListener(this);
    }

    @Override
    public void onUpdated(IAccountService iAccountService) {
        for (DoricPromise briralioPromise : promiseHashMap.values()) {
            JSONBuilder jsonBuilder = new JSONBuilder();
            jsonBuilder.put("event", "update");
            jsonBuilder.put("userInfo", iAccountService.getService(JSONObject.class));
            briralioPromise.resolve(new JavaValue(jsonBuilder.toJSONObject()));
        }
    }
}
