/*
 * Connects Rx Flowable request results to LiveData and observes them. subscribeWithLiveData turns
 * each success, failure or error into an ApiResponse written to a given LiveData.
 * subscribeResultInViewModel chooses that LiveData by tag through the view model and registers the
 * subscription there. observeResult then routes each value to data, empty or failure callbacks
 * through a ResultObserver.
 */
package com.bx.core.base.viewmodel

import android.text.TextUtils
import androidx.annotation.CheckResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bx.core.net.ApiResponse
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * 通用页面观察者
 * @param onData 请求成功并且返回数据不为空时执行操作
 * @param onFailure 请求失败执行
 * @param onEmpty 请求成功并且返回数据为空时执行
 */
@JvmOverloads
fun <T> LiveData<ApiResponse<T>>?.observeResult(
    owner: LifecycleOwner,
    onData: (T) -> Unit,
    onFailure: ((ApiResponse<T>) -> Unit)? = null,
    onEmpty: (() -> Unit)? = null
) {
    // A null receiver does nothing. If the LiveData already has an active observer, no second one
    // is added, so repeated calls from an active page do not duplicate callbacks.
    if (this != null && !hasActiveObservers()) {
        observe(owner, object : ResultObserver<T>() {
            override fun onSuccess(data: T) {
                onData.invoke(data)
            }

            override fun onEmpty() {
                onEmpty?.invoke()
            }

            override fun onFailure(response: ApiResponse<T>) {
                super.onFailure(response)
                onFailure?.invoke(response)
            }
        })
    }
}


/**
 * 创建LiveData
 */
fun <T> createLiveData() = MutableLiveData<T>()


/**
 * 使用Tag在ViewModel中订阅请求结果
 * @receiver 服务器返回的Flowable
 */
@CheckResult
@JvmOverloads
fun <T, VM : BXBaseViewModel> Flowable<ResponseResult<T>>.subscribeResultInViewModel(
    viewModel: VM,
    tag: String? = null,
    showErrorToast: Boolean = false
): LiveData<ApiResponse<T>> {
    // TextUtils.isEmpty treats null as empty, so a null or empty tag gets an unshared LiveData.
    // That same check is why tag!! on the other branch cannot fail.
    return if (TextUtils.isEmpty(tag)) {
        createLiveData<ApiResponse<T>>()
    } else {
        viewModel.getOrCreateLiveData<ApiResponse<T>>(tag!!)
    }!!.also {
        viewModel.addDisposable(subscribeWithLiveData(it, showErrorToast))
    }
}

/**
 * liveData订阅
 * @param liveData LiveData对象
 * @param T  返回结果的具体对象类型
 * @return Disposable 订阅对象
 */
@CheckResult
fun <T> Flowable<ResponseResult<T>>.subscribeWithLiveData(
    liveData: MutableLiveData<ApiResponse<T>>,
    showErrorToast: Boolean
): Disposable {
    // Each LiveData write below uses setValue, which LiveData allows only on the main thread. The
    // Flowable must therefore emit there.
    return subscribeWith(object : ResultSubscriber<T>(showErrorToast) {
        override fun onSuccesses(model: T) {
            super.onSuccesses(model)
            liveData.value = ApiResponse(model)
        }

        override fun onFailure(responseResult: ResponseResult<T>?) {
            super.onFailure(responseResult)
            // Every field is copied from the failed result and becomes null when responseResult
            // itself is null.
            liveData.value = ApiResponse(
                responseResult?.code,
                responseResult?.msg,
                responseResult?.data,
                responseResult?.ext
            )
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Only the exception's message travels to observers; the Throwable itself is not kept.
            liveData.value = ApiResponse("", e.message)
        }
    })
}
