/*
 * Routes WebView URL and request interception to one H5PreloadInterceptor per PreloadData, and
 * returns null (no interception) when no preload data is given. Interceptors are cached, so the
 * index-loaded state of one preload configuration carries over from its index request to its later
 * resource requests.
 */
package com.velvatra.android.h5container.preload.intercept

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.preload.data.PreloadData

/**
 *  H5预加载资源拦截工具（wrapper）
 */
class H5PreloadInterceptHelper {

    /**
     * 预加载资源拦截器
     */
    private val interceptors =
        mutableMapOf<PreloadData, H5PreloadInterceptor>()

    /**
     * 取对应配置的拦截器
     *
     * @param [preloadData(预加载数据)]
     * @return [H5PreloadInterceptor(预加载器)]
     */
    private fun getInterceptor(preloadData: PreloadData): H5PreloadInterceptor {
        AppMethodBeat.i(8430)
        // The map lookup uses PreloadData equals and hashCode, so equal data objects share one
        // interceptor and its state.
        interceptors.get(preloadData)?.let {
            AppMethodBeat.o(8430)
            return it
        }
        H5PreloadInterceptor(preloadData)
            .apply {
                interceptors[preloadData] = this
                AppMethodBeat.o(8430)
                return this
            }
    }

    /**
     * Url拦截
     *
     * @param [preloadData(预加载数据)]
     * @param [urlString]
     * @return [(拦截结果)]
     */
    fun interceptUrl(preloadData: PreloadData?, urlString: String?): WebResourceResponse? {
        AppMethodBeat.i(8424)
        return if (preloadData == null) {
            AppMethodBeat.o(8424)
            null
        } else {
            getInterceptor(preloadData).interceptResponse(urlString).apply {
                AppMethodBeat.o(8424)
            }
        }
    }

    /**
     * 请求拦截
     *
     * @param [preloadData]
     * @param [request]
     * @return [(拦截结果)]
     */
    fun interceptRequest(
        preloadData: PreloadData?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        AppMethodBeat.i(8427)
        return if (preloadData == null) {
            AppMethodBeat.o(8427)
            null
        } else {
            // A null request, or one without a URL, passes a null URL on to the interceptor.
            getInterceptor(preloadData).interceptResponse(request?.url?.toString()).apply {
                AppMethodBeat.o(8427)
            }
        }
    }
}
