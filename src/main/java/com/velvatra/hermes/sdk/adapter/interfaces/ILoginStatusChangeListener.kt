/*
 * Hears login changes: the logged-in user, or null after logout.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.sdk.adapter.login.LoginUser

interface ILoginStatusChangeListener {
    fun onLoginStatusChanged(loginUser: LoginUser?)
}
