package com.velvatra.accountservice;

/**
 * Told by AccountService, on the main thread, when the account signs in, signs out or changes.
 */
public interface AccountListener {

    void onLogin(IAccountService sender, LoginType type);

    void onLogout(IAccountService sender);

    void onUpdated(IAccountService sender);
}
