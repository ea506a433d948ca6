/*
 * Keeps request-result LiveData objects in a map keyed by string tag, so that requests made under
 * the same tag publish into one shared LiveData. getOrCreateLiveData does the lookup or creation.
 * subscribeResultByTag and subscribeResultNoTag pick or create the LiveData and pass it to
 * bindResultToLiveData. That method subscribes through subscribeWithLiveData and hands the
 * Disposable to addDisposable.
 */
package com.bx.core.base.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.annotation.CheckResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bx.core.net.ApiResponse
import com.elralix.net.bean.ResponseResult
import com.bx.repository.viewmodel.RxViewModel
import io.reactivex.Flowable
import kotlin.jvm.JvmOverloads

/**
 * 基础ViewModel类
 */
open class BXBaseViewModel(application: Application) : RxViewModel(application) {

    /**
     * 服务器返回结果的LiveData，使用字符串tag管理
     */
    private val liveDataMap: HashMap<String, MutableLiveData<*>> by lazy {
        // The map is created on first access, so a view model that never uses tags never allocates
        // it.
        HashMap<String, MutableLiveData<*>>()
    }

    /**
     * 创建或者获取Tag对应的LiveData
     * @param tag Tag对应的字符串
     * @return tag对应的LiveData，tag为空时返回null
     */
    fun <T> getOrCreateLiveData(tag: String): MutableLiveData<T>? {
        // An empty tag yields null rather than a LiveData under the key "", so callers must check
        // for null or avoid empty tags.
        return if (TextUtils.isEmpty(tag)) {
            null
        } else {
            // A cached entry is returned as is, so later requests with the same tag overwrite the
            // value earlier observers see.
            liveDataMap[tag] as MutableLiveData<T>? ?: run {
                val createLiveData = createLiveData<T>()
                liveDataMap[tag] = createLiveData
                createLiveData
            }
        }
    }


    /**
     *  订阅ResponseResult并绑定到设置好的Live liveData
     *  @param liveData 返回结果的LiveData
     *  @param showErrorToast 是否显示Toast
     */
    @JvmOverloads
    @CheckResult
    fun <T> Flowable<ResponseResult<T>>.bindResultToLiveData(
        liveData: MutableLiveData<ApiResponse<T>>,
        showErrorToast: Boolean = false
    ): LiveData<ApiResponse<T>> {
        // The returned LiveData is the same object passed in, which lets callers chain the
        // binding.
        addDisposable(subscribeWithLiveData(liveData, showErrorToast))
        return liveData
    }

    /**
     * 使用tag订阅请求结果
     * @param tag
     * @param showErrorToast 是否显示错误toast
     * @return LiveData 包装了Response<T>
     */
    @CheckResult
    @JvmOverloads
    fun <T> Flowable<ResponseResult<T>>.subscribeResultByTag(
        tag: String,
        showErrorToast: Boolean = false
    ): LiveData<ApiResponse<T>> {
        // An empty tag gets a fresh LiveData that is not stored in the map. The !! below holds
        // because getOrCreateLiveData returns null only for an empty tag, and this branch excludes
        // that case.
        return if (TextUtils.isEmpty(tag)) {
            createLiveData<ApiResponse<T>>()
        } else {
            getOrCreateLiveData<ApiResponse<T>>(tag)
        }!!.also {
            bindResultToLiveData(it, showErrorToast)
        }
    }

    /**
     * 不使用tag 直接创建ResponseLiveData
     *
     * @param showErrorToast 是否显示错误toast
     * @return LiveData 包装了Response<T>
     */
    @CheckResult
    @JvmOverloads
    protected fun <T> Flowable<ResponseResult<T>>.subscribeResultNoTag(
        showErrorToast: Boolean = false
    ): LiveData<ApiResponse<T>> {
        // Each call gets its own LiveData, so results are never shared between calls.
        return createLiveData<ApiResponse<T>>().also {
            bindResultToLiveData(it, showErrorToast)
        }
    }

}
