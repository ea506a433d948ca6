/*
 * Routes the app to pages through ARouter. Some routes require login, and some build web or
 * noble-membership URLs from account, room and environment state. Every public method first asks
 * PatchDispatcher and returns at once when it reports the call as supported. Otherwise the method
 * brackets its body with AppMethodBeat.i and .o using one id, calling .o on each exit path. The
 * private isLoggedIn getter starts the login flow when the user is logged out, so login-gated
 * routes prompt login instead of navigating.
 */
package com.ixrovio.live.liveroom.common.router

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.LiveModule
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.utils.ProviderServiceUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.debugservice.DebugService

object RouterUtils {
    /**
     * Starts login when logged out. When already logged in, it notifies LiveModule.onLoggedIn
     * instead of navigating anywhere.
     */
    fun checkLogin() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3522, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34014)
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
        } else {
            LiveModule.onLoggedIn()
        }
        AppMethodBeat.o(34014)
    }

    fun navigateWhenLoggedIn(path: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 3522, 1).isSupported) {
            return
        }
        AppMethodBeat.i(34015)
        // Reading isLoggedIn here starts the login flow when logged out, and the path is then
        // skipped, not kept for after login.
        if (isLoggedIn) {
            navigate(path)
        }
        AppMethodBeat.o(34015)
    }

    fun navigate(path: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 3522, 2).isSupported) {
            return
        }
        AppMethodBeat.i(34016)
        // Null or empty paths return without routing, after closing the AppMethodBeat bracket.
        if (path.isNullOrEmpty()) {
            AppMethodBeat.o(34016)
            return
        }
        ARouter.getInstance().build(path).navigation()
        AppMethodBeat.o(34016)
    }

    fun openTransactionDetails() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3522, 5).isSupported) {
            return
        }
        AppMethodBeat.i(34022)
        // The test environment adds the test- prefix, otherwise UAT adds uat-, otherwise no prefix
        // is added. Test is checked first, so it wins if both report true.
        val url = StringBuilder("https://")
        if (DebugService.getInstance().isTestEnv()) {
            url.append("test-")
        } else if (DebugService.getInstance().isUatEnv()) {
            url.append("uat-")
        }
        url.append("h5.live-app.example/transaction-details?detailedType=1&source=1")
        // The built URL is handed to the /webpage/entry route as its url string extra instead of
        // being routed directly.
        ARouter.getInstance().build("/webpage/entry").withString("url", url.toString()).navigation()
        AppMethodBeat.o(34022)
    }

    /**
     * Appends the current room id and anchor uid from LiveRepository.sharedInstance as the query,
     * always opening it with '?', so callers add further params with '&'. Example: url S, room 10
     * and anchor 20 give S?liveRoomId=10&anchorUid=20.
     */
    private fun appendRoomParams(url: String?): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 3522, 6)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(34025)
        val appendUrl =
            url + "?liveRoomId=" + LiveRepository.sharedInstance.liveRoomId + "&anchorUid=" + LiveRepository.sharedInstance.anchorUid
        AppMethodBeat.o(34025)
        return appendUrl
    }

    fun openNobleScheme(source: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(source), this, false, 3522, 7).isSupported) {
            return
        }
        AppMethodBeat.i(34028)
        if (!isLoggedIn) {
            AppMethodBeat.o(34028)
            return
        }
        // The noble info comes from the account info service, and if the account info or its noble
        // part is null, nothing is opened.
        val nobleInfo = ProviderServiceUtil.accountInfoService.getAccountInfo()?.noble
        nobleInfo?.let {
            // Status 0 opens openScheme, and status 1 or 2 opens centerScheme, both through
            // appendRoomParams; any other status does nothing. A non-null source adds &source=N,
            // so source 3 gives S?liveRoomId=10&anchorUid=20&source=3.
            when (nobleInfo.status) {
                0 -> navigate(
                    appendRoomParams(nobleInfo.openScheme) + (source?.let { "&source=$source" }
                        ?: ""))
                1,
                2 -> navigate(appendRoomParams(nobleInfo.centerScheme) + (source?.let { "&source=$source" }
                    ?: ""))
                else -> {
                }
            }
        }
        AppMethodBeat.o(34028)
    }

    /**
     * Returns whether the user is logged in, and each read on a logged-out user also calls
     * login(), so a false result always comes with the login flow started.
     */
    private val isLoggedIn: Boolean
        private get() {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 3522, 9)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(34036)
            return if (!AccountService.getInstance().isLogin()) {
                AccountService.getInstance().login()
                AppMethodBeat.o(34036)
                false
            } else {
                AppMethodBeat.o(34036)
                true
            }
        }

    fun openNobleLevelScheme(nobleLevel: Int, source: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(Integer.valueOf(nobleLevel), source), this, false,
                3522, 10).isSupported) {
            return
        }
        AppMethodBeat.i(34037)
        if (!isLoggedIn) {
            AppMethodBeat.o(34037)
            return
        }
        val nobleInfo = ProviderServiceUtil.accountInfoService.getAccountInfo()?.noble
        nobleInfo?.let {
            when (nobleInfo.status) {
                // Status 0 opens openScheme with the requested level, so level 5 with a null
                // source gives S?liveRoomId=10&anchorUid=20&level=5. Statuses other than 0, 1 and
                // 2 do nothing.
                0 -> navigate(
                    appendRoomParams(nobleInfo.openScheme) + "&level=" + nobleLevel + (source?.let { "&source=$source" }
                        ?: ""))
                1,
                2 -> {
                    // A level above the current one opens openScheme with both levels. Example:
                    // asking 5 at current 3 appends "&level=5&currentLevel=3". The same or a lower
                    // level opens centerScheme.
                    if (nobleLevel > nobleInfo.level) {
                        navigate(
                            appendRoomParams(nobleInfo.openScheme)
                                    + "&level=" + nobleLevel
                                    + "&currentLevel=" + nobleInfo.level
                                    + (source?.let { "&source=$source" } ?: ""))
                    } else if (nobleLevel <= nobleInfo.level) {
                        navigate(appendRoomParams(nobleInfo.centerScheme) + (source?.let { "&source=$source" }
                            ?: ""))
                    }
                }
            }
        }
        AppMethodBeat.o(34037)
    }

    /**
     * 跳转至指定页面，http 链接通过网页容器打开
     */
    fun navigateToPage(path: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 3522, 11).isSupported) {
            return
        }
        AppMethodBeat.i(34040)
        if (path.isNullOrEmpty()) {
            AppMethodBeat.o(34040)
            return
        }
        // Anything starting with "http", https included, is opened in the web container with the
        // nav bar hidden, with the path encoded and appended after "url=".
        if (path.startsWith("http")) {
            ARouter.getInstance()
                .build("liveapp://webpage/push?yppHideNavBar=1&url=" + Uri.encode(path)).navigation()
        } else {
            ARouter.getInstance().build(path).navigation()
        }
        AppMethodBeat.o(34040)
    }

    /**
     * 跳转至 Uri 对应的页面
     */
    fun navigateToUri(uri: Uri) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uri), this, false, 3522, 12).isSupported) {
            return
        }
        AppMethodBeat.i(34042)
        // The Uri goes to ARouter as is, without the null, empty or http checks that string paths
        // get.
        ARouter.getInstance().build(uri).navigation()
        AppMethodBeat.o(34042)
    }

    fun navigateWithParams(path: String, map: Map<String, Any>) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(path, map), this, false, 3522, 13).isSupported) {
            return
        }
        AppMethodBeat.i(34043)
        // 拼接?参数
        var stringBuffer = StringBuffer(path)
        val param = StringBuffer()
        stringBuffer = stringBuffer.append("?")

        //拼接&参数
        for ((key, value) in map) {
            // Each entry is written as &key=value using the value's toString, in the map's
            // iteration order, with no URL encoding.
            param.append("&").append(key).append("=").append(value)
        }
        // The first '&' is cut off before joining to the '?'. Example: path /a with {x=1, y=2}
        // gives /a?x=1&y=2, while an empty map leaves /a? with nothing after it.
        val url = stringBuffer.append(if (param.isNotEmpty()) param.substring(1) else "").toString()
        navigate(url)
        AppMethodBeat.o(34043)
    }
}
