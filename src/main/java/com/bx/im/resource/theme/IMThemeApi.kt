/*
 * Fetches theme configuration through IMResApi and IMApi and reports results through listeners or
 * lambdas. One fetching flag is shared by the full fetch and the reload, so while either request
 * is pending, any further call to either is dropped. Reloads are also limited to one success per
 * five minutes, and requestList skips a theme id already being reloaded. Loading the user's theme
 * choice is independent of that flag and passes null on failure or error.
 */
package com.bx.im.resource.theme

import com.bx.im.repository.IMApi
import com.bx.im.repository.model.UserThemeConfig
import com.bx.im.resource.entity.IMThemeConfig
import com.bx.im.resource.helper.IMResApi
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import io.reactivex.Flowable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 主题配置文件的Api
 */
object IMThemeApi {

    /**
     * Set before a request starts and cleared in its success or error callback.
     */
    private var fetching = false
    /**
     * 最后一次刷新的时间
     */
    private var lastReloadTime: Long = 0

    private val requestList: CopyOnWriteArrayList<String> by lazy {
        CopyOnWriteArrayList<String>()
    }

    fun fetchAllThemeConfig(themeListener: OnFetchAllThemeListener) {
        if (fetching) {
            return
        }
        fetching = true
        IMResApi.fetch(object : IMResApi.OnFetchListener<IMThemeConfig> {

            override fun createFlowable(): Flowable<ResponseResult<IMThemeConfig>> {
                // onStart is reported from createFlowable, so it fires only when IMResApi builds
                // the request.
                themeListener.onStart()
                return IMApi.getThemeConfig()
            }

            override fun onSuccess(model: IMThemeConfig?) {
                fetching = false
                themeListener.onSuccess(model)
            }

            override fun onError() {
                fetching = false
                // An error ends with onFinish and no onSuccess, while a success calls only
                // onSuccess.
                themeListener.onFinish()
            }
        })
    }

    fun loadUserThemeConfig(onResultListener: (UserThemeConfig?) -> Unit) {
        IMApi.getUserThemeConfig().subscribeWith(object : ResultSubscriber<UserThemeConfig>(false) {
            override fun onSuccesses(t: UserThemeConfig?) {
                super.onSuccesses(t)
                onResultListener(t)
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                onResultListener(null)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onResultListener(null)
            }
        })
    }

    /**
     * 硬加载，为了更新配置的
     */
    fun reloadThemeConfig(themeId: String, onReloadSuccess: (IMThemeConfig?) -> Unit) {
        // 五分钟内最多刷新一次
        if (fetching || System.currentTimeMillis() - lastReloadTime < 300000L) {
            // lastReloadTime starts at 0, so the first reload passes; after a success at time T,
            // calls before T + 300000 ms return here.
            return
        }
        if (requestList.contains(themeId)) {
            return
        }
        requestList.add(themeId)
        fetching = true
        IMResApi.fetch(object : IMResApi.OnFetchListener<IMThemeConfig> {
            override fun createFlowable(): Flowable<ResponseResult<IMThemeConfig>> {
                return IMApi.getThemeConfig()
            }

            override fun onSuccess(model: IMThemeConfig?) {
                fetching = false
                // Only a success moves the throttle window, so after an error a reload can be
                // retried at once.
                lastReloadTime = System.currentTimeMillis()
                requestList.clear()
                onReloadSuccess(model)
            }

            override fun onError() {
                fetching = false
                requestList.clear()
            }
        })
    }
}
