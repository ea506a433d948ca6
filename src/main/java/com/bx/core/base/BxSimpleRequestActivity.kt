/*
 * Base activity for a screen backed by one request. Once the view is ready, it shows loading, runs
 * createRequest through BXBaseViewModel under the tag simple_request, and sends the outcome to
 * onResultData, onResultError or the empty state. Subclasses supply the request and handle the
 * data.
 */
package com.bx.core.base

import androidx.annotation.CheckResult
import androidx.lifecycle.LiveData
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.core.base.viewmodel.observeResult
import com.bx.core.base.viewmodel.subscribeResultInViewModel
import com.bx.core.net.ApiResponse
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable

/**
 *@描述 : 简单请求类
 */
abstract class BxSimpleRequestActivity<T> : BXBaseActivity() {

    companion object {

    }

    val viewModel: BXBaseViewModel by getViewModel<BXBaseViewModel>()

    abstract fun createRequest(): Flowable<ResponseResult<T>>?

    override fun onViewReady() {
        requestData()
    }

    fun requestData() {
        showLoading()
        createRequest()
                ?.subscribeResult("simple_request", shouldShowErrorToast())
                .observeResult(this, { onResultData(it) }, { onResultError(it) }) {
                    showEmpty()
                }
    }

    abstract fun onResultData(result: T)

    /**
     * Passed as showErrorToast when the request is subscribed, so subclasses return true to turn
     * on the error toast.
     */
    open fun shouldShowErrorToast(): Boolean {
        return false
    }

    open fun onResultError(e: ApiResponse<T>) {
        showError()
    }

    @CheckResult
    @JvmOverloads
    fun <T> Flowable<ResponseResult<T>>.subscribeResult(tag: String, showErrorToast: Boolean = false): LiveData<ApiResponse<T>> {
        // The returned LiveData is the only way to get the result, which is why CheckResult flags
        // callers that drop it; the subscription is made in this activity's viewModel.
        return this.subscribeResultInViewModel(viewModel, tag, showErrorToast)
    }

    override fun loadData() {
        super.loadData()
        getToolbar()?.setBxFont()
    }
}
