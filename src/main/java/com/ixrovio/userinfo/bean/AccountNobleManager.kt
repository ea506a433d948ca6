/*
 * Routes the user to noble pages using the cached accountInfo. Each navigation first requires
 * login, then picks the open or center scheme by noble.status and opens it through ARouter. The
 * caller must set accountInfo beforehand; while it or its noble is null, navigation does nothing.
 */
package com.ixrovio.userinfo.bean

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.userinfo.provider.LoginManager
import com.velvatra.accountservice.AccountService

object AccountNobleManager {

    var accountInfo: AccountInfo? = null

    fun getNoble(): Noble? = accountInfo?.noble

    fun navigateToNoble(source: Int) {
        if (!checkLogin()) {
            return
        }
        val noble = getNoble() ?: return
        // Status values other than 0, 1 and 2 open nothing.
        when (noble.status) {
            0 -> openScheme(noble.openScheme + "?source=" + source)
            1, 2 -> openScheme(noble.centerScheme + "?source=" + source)
        }
    }

    /**
     * Returns whether the user is logged in; otherwise starts the login flow.
     */
    private fun checkLogin(): Boolean {
        val service = AccountService.getInstance()
        if (!service.isLogin()) {
            // The requested navigation is dropped, so the caller has to navigate again after
            // logging in.
            LoginManager.login(null)
            return false
        }
        return true
    }

    fun navigateToNobleLevel(level: Int, source: Int?) {
        if (!checkLogin()) {
            return
        }
        val noble = getNoble() ?: return
        when (noble.status) {
            0 -> {
                val builder = StringBuilder().append(noble.openScheme).append("?level=").append(level)
                // For example, level 2 with a null source gives openScheme?level=2; &source is
                // appended only when source is non-null.
                openScheme(builder.append(source?.let { "&source=$it" } ?: "").toString())
            }
            1, 2 -> {
                // For example, level 3 with current level 1 and source 5 opens
                // openScheme?level=3&currentLevel=1&source=5.
                if (level > noble.level) {
                    val builder = StringBuilder().append(noble.openScheme).append("?level=")
                            .append(level).append("&currentLevel=").append(noble.level)
                    openScheme(builder.append(source?.let { "&source=$it" } ?: "").toString())
                } else if (level <= noble.level) {
                    openScheme(noble.centerScheme)
                }
            }
        }
    }

    private fun openScheme(scheme: String?) {
        if (scheme.isNullOrEmpty()) {
            return
        }
        ARouter.getInstance().build(scheme).navigation()
    }
}
