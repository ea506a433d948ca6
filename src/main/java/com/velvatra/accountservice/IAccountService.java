package com.velvatra.accountservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider contract; AccountService looks up its implementation by this interface and
 * wraps it.
 */
public interface IAccountService extends IProvider {

  /**
   * 获取当前登录用户id
   */
  String getUid();


  /**
   * 登陆
   */
  void login(Object data, LoginType type);

  /** Opens the app's login screen; an app that signs in elsewhere keeps this default. */
  default void login() {
  }

  /**
   * 获取登录token
   */
  String getToken();


  /**
   * 当前是否已经登录
   */
  boolean isLogin();

  /**
   * 更新用户信息
   */
  void updateUser(Object userModel);

  <T> T getService(Class<? extends T> clazz);

  /**
   * 刷新用户信息
   */
  void refresh();

  /**
   * 退出
   */
  void logout();
}
