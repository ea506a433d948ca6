package com.velvatra.debug.schemewatch

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.velvatra.environment.EnvironmentService
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the scheme each route was last opened with (by lowercased path), for the scheme watch
 * window; in debug builds it starts the [SchemeWatchingService] when ARouter starts its interceptors.
 */
@Interceptor(priority = 100, name = "SchemeWatchInterceptor")
class SchemeWatchInterceptor : IInterceptor {

    override fun init(context: Context?) {
        if (EnvironmentService.getInstance().isDebug) {
            SchemeWatchingService().init()
        }
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        val uri = postcard.uri
        if (uri != null && postcard.path != null) {
            schemeMap[postcard.path.lowercase(Locale.getDefault())] = SchemeWatchMo(uri.toString(), "")
        }
        callback.onContinue(postcard)
    }

    companion object {
        private val schemeMap: MutableMap<String, SchemeWatchMo> = ConcurrentHashMap()

        @JvmStatic
        fun getSchemeMap(): MutableMap<String, SchemeWatchMo> = schemeMap
    }
}
