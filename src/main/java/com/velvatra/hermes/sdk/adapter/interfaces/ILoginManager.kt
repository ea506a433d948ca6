/*
 * Login contract: log in with ids and a token, log out, query state, and register status
 * listeners.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

interface ILoginManager  {

    fun addLoginStatusListeners(vararg userStatusListener: ILoginStatusChangeListener)

    /**
     * 用户登入
     */
    fun login(uid: String, accId: String, accessToken: String)

    /**
     * 用户登出
     */
    fun logout()

    /**
     * 判断用户是否登录
     */
    fun isLoggedIn(): Boolean
}
