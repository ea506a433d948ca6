/*
 * Loads the notice popup for a scene key and publishes it through popupLiveData, where null means
 * no popup. When system notifications are already enabled, nothing is fetched. Only the IM scene
 * key is cached, as JSON in the "NoticePopupCache" preferences. One stored fetch timestamp limits
 * refetching to once an hour. confirmPopup reports a confirmation to the server and marks the
 * cached popup with isShow 0.
 */
package com.bx.core.notice

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bx.core.repository.model.NoticePopupMo
import com.bx.core.repository.net.CoreApi
import com.bx.core.repository.request.NoticeConfirmRequest
import com.bx.core.repository.request.NoticeRequest
import com.bx.core.utils.AppDeviceUtil
import com.bx.repository.viewmodel.RxViewModel
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.storage.cache.CommonSPService
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable

class NoticePopupViewModel(application: Application) : RxViewModel(application) {

    val popupLiveData = MutableLiveData<NoticePopupMo>()


    /**
     * 加載通知彈窗
     */
    fun loadPopup(key: String?) {
        //有通知，返回空
        if (AppDeviceUtil.isNotificationEnabled()) {
            popupLiveData.setValue(null)
            return
        }

        // This is null for every key except NoticeType.PUSH_NOTICE_IM, so those keys fetch on each
        // call.
        val cache = getCachedPopup(key)
        val lastRequestTime =
            SPCacheService.getInstance().getWithDefault("NoticePopupInterval", 0L)

        val currentTime = System.currentTimeMillis()
        //1 小时内直接使用缓存，不再请求
        if (cache != null && currentTime - lastRequestTime <= 3600000L) {
            popupLiveData.setValue(cache)
            return
        }
        // An expired entry is dropped before refetching, so a failed request leaves no cache
        // behind.
        cache?.let {
            getOrCreateService()?.remove(key)
        }
        val request = NoticeRequest()
        request.setSceneKey(key)
        val flowable = CoreApi.getNoticePopup(request)

        val subscriber = object : ResultSubscriber<NoticePopupMo>() {
            override fun onSuccesses(model: NoticePopupMo) {
                popupLiveData.setValue(model)
                // The fetch time is recorded only on success, so failures do not delay the next
                // attempt.
                SPCacheService.getInstance().put("NoticePopupInterval", System.currentTimeMillis())
                saveCachedPopup(key, model)
            }

            override fun onFailure(status: String?, message: String?) {
                super.onFailure(status, message)
                popupLiveData.setValue(null)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                popupLiveData.setValue(null)
            }

        }
        flowable.subscribe(subscriber)
        // Registered through addDisposable so the view model keeps track of the subscription.
        this.addDisposable(subscriber as Disposable)

    }

    /**
     * 確認彈窗
     */
    fun confirmPopup(sceneKey: String?, confirmKey: String?) {
        val request = NoticeConfirmRequest()
        request.setConfirmKey(confirmKey)
        // The confirm result is ignored, and the cache update below does not wait for it.
        CoreApi.confirmNotice(request).subscribe(object : ResultSubscriber<Boolean>() {

        })
        val cache = getCachedPopup(sceneKey)
        cache?.let {
            it.isShow = 0
            saveCachedPopup(sceneKey, it)
        }
        // For non-IM keys the cache is null, so confirming publishes null, the no-popup value.
        popupLiveData.setValue(cache)
    }

    companion object {
        private var sharedPrefService: CommonSPService? = null

        private fun getOrCreateService(): CommonSPService? {
            if (sharedPrefService == null) {
                sharedPrefService = CommonSPService("NoticePopupCache")
            }
            return sharedPrefService
        }

        fun saveCachedPopup(key: String?, popupMo: NoticePopupMo?) {
            if (TextUtils.isEmpty(key) || popupMo == null) {
                return
            }
            getOrCreateService()?.put(key, JsonUtil.toJson(popupMo))
        }

        private fun getCachedPopup(key: String?): NoticePopupMo? {
            //只处理IM，其他场景不走缓存
            if (!TextUtils.equals(key, NoticeType.PUSH_NOTICE_IM)) {
                return null
            }
            val cached = getOrCreateService()?.getWithDefault(key, "") ?: null
            if (!TextUtils.isEmpty(cached)) {
                try {
                    // A parse failure is logged and falls through to return null.
                    return JsonUtil.fromJson(cached, NoticePopupMo::class.java)
                } catch (throwable: Throwable) {
                    LogUtil.i("Notice Parse Fail")
                }

            }

            return null
        }

    }
}
