/*
 * Sets and checks the password through TeenyApi and reports each outcome through LiveData that
 * observers read. Each request is subscribed with a ResultSubscriber, and its disposable is handed
 * to addDisposable so the RxViewModel base can track it. Both result LiveData take true on success
 * and null on failure or error, never false. modeLiveData is set once, at construction, from
 * TeenyUtils: 3 when the mode is on, 1 otherwise.
 */
package com.bx.container.teeny

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.basecontainer.utils.TeenyUtils
import com.bx.repository.net.TeenyApi
import com.bx.repository.viewmodel.RxViewModel
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 未成年模式模块
 */
class TeenyViewModel(application: Application) : RxViewModel(application) {

    val modifyPasswordResult = MutableLiveData<Boolean>()
    val verifyPasswordResult = MutableLiveData<Boolean>()
    var savedPassword: String? = null
    /**
     * Holds 3 or 1 from init; nothing else in this class writes it.
     */
    var modeLiveData = MutableLiveData<Int>()

    init {
        // LiveData.setValue must be called on the main thread, so this view model has to be
        // created there.
        modeLiveData.setValue(if (isTeenyMode()) 3 else 1)
    }

    /**
     * 修改密码
     */
    fun modifyPassword(pwd: String) {
        TeenyApi.setPassword(pwd).subscribeWith(object : ResultSubscriber<Any>(true) {

            /**
             * 请求成功收到的结果
             */
            override fun onSuccesses(model: Any?) {
                super.onSuccesses(model)
                modifyPasswordResult.setValue(true)
            }

            override fun onFailure(responseResult: ResponseResult<Any>?) {
                super.onFailure(responseResult)
                // Failure is signalled by null, not false. Only this request shows the server
                // message as a toast.
                modifyPasswordResult.setValue(null)
                LuxToast.showShort(responseResult?.msg)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                modifyPasswordResult.setValue(null)
            }
        }).apply { addDisposable(this) }
    }

    /**
     * 检验密码
     */
    fun verifyPassword(pwd: String) {
        TeenyApi.checkPassword(pwd).subscribeWith(object : ResultSubscriber<Any>(true) {

            override fun onSuccesses(model: Any?) {
                super.onSuccesses(model)
                verifyPasswordResult.setValue(true)
            }

            override fun onFailure(responseResult: ResponseResult<Any>?) {
                super.onFailure(responseResult)
                // Unlike modifyPassword, this handler shows no toast and only publishes null.
                verifyPasswordResult.setValue(null)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                verifyPasswordResult.setValue(null)
            }

        }).apply { addDisposable(this) }
    }

    /**
     * 是否是未成年模式
     */
    fun isTeenyMode(): Boolean {
        return TeenyUtils.isTeenyMode()
    }

}
