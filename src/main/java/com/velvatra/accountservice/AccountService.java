/*
 * Wraps the account provider that ARouter resolves for IAccountService and adds change
 * notifications: login, updateUser and logout first forward to that provider, then post a message
 * to a main-looper Handler that calls onLogin, onUpdated or onLogout on every registered listener.
 * Listener add and remove requests go through the same Handler, so the listener set is read and
 * changed only on the main thread, in the order the messages were sent. Other calls forward
 * directly. The Inner holder creates the single instance.
 */
package com.velvatra.accountservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashSet;

public class AccountService implements IAccountService {
  public final IAccountService service;
  public final Handler handler;
  public HashSet<AccountListener> listeners;

  public static class Inner {
    public static AccountService instance;

    static {
      AppMethodBeat.i(2099);
      instance = new AccountService();
      AppMethodBeat.o(2099);
    }

    public static AccountService getInstance() {
      return instance;
    }
  }

  public static AccountService getInstance() {
    AppMethodBeat.i(2102);
    AccountService instance = Inner.getInstance();
    AppMethodBeat.o(2102);
    return instance;
  }

  private AccountService() {
    AppMethodBeat.i(2100);
    // Message codes: 1 login (obj carries the LoginType), 2 logout, 3 update, 4 add listener, 5
    // remove listener; any other code is ignored.
    this.handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        AppMethodBeat.i(2097);
        switch (msg.what) {
          case 1:
            for (AccountListener listener : listeners) {
              listener.onLogin(AccountService.this, (LoginType) msg.obj);
            }
            break;
          case 2:
            for (AccountListener listener : listeners) {
              listener.onLogout(AccountService.this);
            }
            break;
          case 3:
            for (AccountListener listener : listeners) {
              listener.onUpdated(AccountService.this);
            }
            break;
          case 4:
            // HashSet ignores a listener added twice, so each one gets a single callback per
            // event.
            listeners.add((AccountListener) msg.obj);
            break;
          case 5:
            listeners.remove(msg.obj);
            break;
        }
        AppMethodBeat.o(2097);
      }
    };
    this.listeners = new HashSet<>();
    this.service = ARouter.getInstance().navigation(IAccountService.class);
    AppMethodBeat.o(2100);
  }

  @Override
  public void init(Context context) {

  }

  @Override
  public <T> T getService(Class<? extends T> clazz) {
    AppMethodBeat.i(2115);
    T service = this.service.getService(clazz);
    AppMethodBeat.o(2115);
    return service;
  }

  @Override
  public String getUid() {
    AppMethodBeat.i(2112);
    String uid = this.service.getUid();
    AppMethodBeat.o(2112);
    return uid;
  }

  @Override
  public void login(Object data, LoginType type) {
    AppMethodBeat.i(2106);
    this.service.login(data, type);
    // The notification is posted after the provider's login returns, so listeners run later on the
    // main thread even when login is called there.
    Message.obtain(handler, 1, type).sendToTarget();
    AppMethodBeat.o(2106);
  }

  @Override
  public void login() {
    // Unlike the two-argument login, this overload posts no notification.
    this.service.login();
  }

  @Override
  public String getToken() {
    AppMethodBeat.i(2110);
    String token = this.service.getToken();
    AppMethodBeat.o(2110);
    return token;
  }

  @Override
  public boolean isLogin() {
    AppMethodBeat.i(2103);
    boolean login = this.service.isLogin();
    AppMethodBeat.o(2103);
    return login;
  }

  @Override
  public void updateUser(Object data) {
    AppMethodBeat.i(2109);
    this.service.updateUser(data);
    Message.obtain(handler, 3).sendToTarget();
    AppMethodBeat.o(2109);
  }

  @Override
  public void refresh() {
    AppMethodBeat.i(2105);
    // refresh sends no message, so listeners get no onUpdated from it.
    this.service.refresh();
    AppMethodBeat.o(2105);
  }

  @Override
  public void logout() {
    AppMethodBeat.i(2107);
    this.service.logout();
    Message.obtain(handler, 2).sendToTarget();
    AppMethodBeat.o(2107);
  }

  public void addListener(AccountListener listener) {
    AppMethodBeat.i(2116);
    Message.obtain(handler, 4, listener).sendToTarget();
    AppMethodBeat.o(2116);
  }

  public void removeListener(AccountListener listener) {
    AppMethodBeat.i(2118);
    Message.obtain(handler, 5, listener).sendToTarget();
    AppMethodBeat.o(2118);
  }

}
