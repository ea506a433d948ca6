/*
 * Copies a login request's outcome into one shared LoginResultBean and posts that same instance to
 * responseLiveData. Success also stores auth info, and a failure response copies the server's
 * code, message and data. Thrown errors go to failLiveData instead.
 */
package com.ixrovio.login.viewmodel.common

import androidx.lifecycle.MutableLiveData

import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.provider.UserManager
import com.elralix.net.bean.ResponseResult
import com.velvatra.util.base.ConvertUtils

class LoginResultSubscriber(
    private val resultBean: LoginResultBean<LoginResponseModel>,
    private val responseLiveData: MutableLiveData<LoginResultBean<LoginResponseModel>>,
    private val failLiveData: MutableLiveData<Boolean>,
    needToast: Boolean = true
) : XxqResultSubscriber<LoginResponseModel>(netErrorToast = needToast) {
    override fun onSuccesses(t: LoginResponseModel?) {
        super.onSuccesses(t)

        // Auth info is saved only for a non-null model, but the bean is still marked successful
        // with a null result.
        if (t != null) {
            UserManager.setAuthInfo(AuthInfo(t.accessToken, t.mobileHide, null))
        }
        resultBean.isSuccess = true
        resultBean.result = t
        responseLiveData.value = resultBean
    }

    override fun onFailure(resultBody: ResponseResult<LoginResponseModel>?) {
        super.onFailure(resultBody)
        val code = resultBody?.code
        val msg = resultBody?.msg

        resultBean.isSuccess = false
        resultBean.result = resultBody?.data
        // The code is converted with -1 passed as the fallback value.
        resultBean.errorCode = ConvertUtils.toInt(code, -1)
        resultBean.errorMessage = msg ?: ""
        responseLiveData.value = resultBean
    }

    override fun interceptResponse(responseResult: ResponseResult<LoginResponseModel>?): Boolean {
        // A code of 41309 returns true; missing, non-numeric or other codes defer to the base
        // rule.
        return when (responseResult?.code?.toIntOrNull()) {
            41309 -> true
            else -> super.interceptResponse(responseResult)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        failLiveData.value = false
    }
}
