/*
 * A routing pre-interceptor that acts on the browsing-history path only. When the
 * "SwitchNativeHistory" config flag is true, or for any other path, it reports not handled, so
 * routing goes on as normal. When the flag is false, which is its default, it queues a navigation
 * to a container page on the main thread and reports the route as handled.
 */
package com.bx.user.util

import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.route.IPreInterceptor
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.configservice.ConfigService

class UserRouterInterceptor : IPreInterceptor {

    /**
     * 浏览历史
     */
    private val historyPath = "/user/history"

    /**
     * The result is false for every path except the history path, whose result comes from
     * interceptUserHistoryPage.
     */
    override fun preIntercept(postcard: Postcard): Boolean {
        AppMethodBeat.i(18030);
        val isHandled = when (postcard.path) {
            historyPath -> interceptUserHistoryPage()
            else -> false
        }
        AppMethodBeat.o(18030)
        return isHandled
    }

    private fun interceptUserHistoryPage(): Boolean {
        AppMethodBeat.i(18031);
        // The flag defaults to false when unset, so without config the container page is the one
        // opened.
        if (ConfigService.getInstance().getBoolean("SwitchNativeHistory", false)) {
            Soraka.info("user", "user_history", "goto schema /user/history")
            AppMethodBeat.o(18031);
            return false
        }

        // The replacement navigation is posted, not run inline, so it starts on a later main-loop
        // pass after preIntercept has already returned true.
        mainHandler.post  {
            AppMethodBeat.i(18023);
            ARouter.getInstance()
                .build("mvp://npage/briralio/container?bundle=BXBrowsingTrace_BXBrowsingTracePanel&hideNavBar=1")
                .navigation()
            AppMethodBeat.o(18023);
        }
        AppMethodBeat.o(18031);
        return true
    }

    /**
     * 主线程 Handler，用于延后跳转
     */
    private val mainHandler by lazy {
        AppMethodBeat.i(18025);
        AppMethodBeat.i(18026);
        val handler = Handler(Looper.getMainLooper());
        AppMethodBeat.o(18026);
        AppMethodBeat.o(18025);
        return@lazy handler
    }

    companion object

}
