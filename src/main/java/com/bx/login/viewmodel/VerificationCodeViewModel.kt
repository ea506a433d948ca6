/*
 * Runs the verification screen's countdown and its send-code and check-code requests, publishing
 * each outcome through LiveData that the activity observes. Send and check requests go through
 * LoginApi composed with DialogTransform, and success, server failure and network error each post
 * a value. slideToken and isForceSend are mutable state sent with every send request.
 * handleSendCodeResult changes them after a slide captcha or a user confirmation and then resends
 * with the original parameters. Every subscription is registered with addDisposable.
 */
package com.bx.login.viewmodel

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.bx.core.ui.DialogTransform
import com.bx.login.R
import com.bx.login.repository.ApiResponse
import com.bx.login.repository.LoginApi
import com.bx.login.repository.LoginResponseHandler
import com.bx.login.repository.model.CheckCodeModel
import com.bx.login.repository.model.SendCodeModel
import com.bx.login.repository.model.SendCodeResult
import com.bx.login.tools.LoginTools
import com.bx.login.tools.SlideCode
import com.bx.login.tools.SlideVerificationDialog
import com.bx.login.verifycode.VerificationCodeActivity
import com.bx.repository.viewmodel.RxViewModel
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.rx.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class VerificationCodeViewModel(application: Application) : RxViewModel(application) {
    /**
     * An alias that returns the same object as countdownLiveData.
     */
    val countdownSeconds: MutableLiveData<Long>
        get() = countdownLiveData
    val countdownLiveData = MutableLiveData<Long>()
    val sendCodeResult = MutableLiveData<SendCodeResult>()
    val checkCodeResult = MutableLiveData<ApiResponse<CheckCodeModel>>()
    private var countdownSubscriber: SimpleSubscriber<Long>? = null
    var slideToken: String? = ""
    var isForceSend = false

    fun startCountdown(duration: Long) {
        // For a duration of 60, the range emits 1..60, one per second starting after one second,
        // and these map to 59..0. The final 0 is what makes the activity re-enable resending.
        // Values are delivered on the main thread because setValue requires it.
        val flowable = Flowable.intervalRange(1, duration, 1, 1, TimeUnit.SECONDS)
                .map { l ->
                    duration - l
                }
                .observeOn(AndroidSchedulers.mainThread())
        val subscriber = object : SimpleSubscriber<Long>() {
            override fun onNext(value: Long) {
                super.onNext(value)
                countdownLiveData.setValue(value)
            }
        }
        flowable.subscribe(subscriber)
        // Kept so that cancelCountdown can dispose the most recent countdown.
        countdownSubscriber = subscriber
        addDisposable(subscriber)
    }

    fun cancelCountdown() {
        // Does nothing if no countdown has been started.
        val disposable = countdownSubscriber ?: return
        disposable.dispose()
    }

    fun handleSendCodeResult(activity: AppCompatActivity, result: SendCodeResult?) {

        if (result == null) return
        val code = result.responseResult?.code

        // Branches on the server code string. "41206" jumps to verification only when the caller
        // is not this verification screen. "41208" shows the slide captcha with the certType from
        // ext and resends with the returned token. "41301" shows the message. "41309" asks for
        // confirmation, then resends with force enabled. Anything else shows the generic error.
        when (code) {
            "41206" -> {
                if (activity !is VerificationCodeActivity) {
                    // 异地登陆拦截跳转,后台主动推送跳转，无需重复跳转
                    LoginResponseHandler.jumpToVerification(activity, result, this)
                }
            }
            "41208" -> {
                // 显示滑动验证
                SlideVerificationDialog.show(activity, result.responseResult.ext?.let {
                    it["certType"]
                }, object : SlideVerificationDialog.ISlideVerificationListener {
                    override fun onVerifySuccess(slideCode: SlideCode) {
                        slideToken = slideCode.code
                        sendCode(activity, result.nationCode, result.mobile, result.mobileHide, result.mobileEnc, result.sendMode, result.bizType, result.unionId, result.unionType)
                    }
                })
            }
            "41301" -> {
                LuxToast.show(result.responseResult.msg)
            }
            "41309" -> {
                LoginTools.showDialogWithAction(activity, result.responseResult.msg, getResString(R.string.confirm)) {
                    isForceSend = true
                    sendCode(activity, result.nationCode, result.mobile, result.mobileHide, result.mobileEnc, result.sendMode, result.bizType, result.unionId, result.unionType)
                }
            }
            else -> {
                LoginResponseHandler.showError(activity, result.responseResult?.ext, result.responseResult?.msg)
            }
        }
    }

    fun sendCode(activity: Activity?, nationCode: String?, mobile: String?, mobileHide: String?, mobileEnc: String?, sendMode: String?, bizType: String?, unionId: String?, unionType: String?) {
        // slideToken and isForceSend are read at call time, not at subscribe time.
        val prepareFlowable = LoginApi.sendVerifyCode(nationCode, mobile, mobileEnc, sendMode, bizType, slideToken, unionId, unionType, isForceSend)
                .compose(DialogTransform(activity))
        val subscriber = object : ResultSubscriber<SendCodeModel>() {
            override fun onSuccesses(data: SendCodeModel?) {
                super.onSuccesses(data)

                // Null data posts nothing, so the activity keeps its current state.
                data?.let {
                    sendCodeResult.setValue(SendCodeResult(true, null, bizType, sendMode,
                            it.exist, nationCode, mobile, it.mobileHide, it.mobileEnc, it.mobileSign, unionId, unionType))
                }
            }

            override fun onFailure(responseResult: ResponseResult<SendCodeModel>?) {
                super.onFailure(responseResult)
                val data = responseResult!!.data
                //脱敏信息如果可以返回返回,使用新返回的信息否则使用原始数据
                val finalMobileHide = if (data != null && !data.mobileHide.isNullOrBlank()) data.mobileHide else mobileHide
                val finalMobileEnc = if (data != null && !data.mobileEnc.isNullOrBlank()) data.mobileEnc else mobileEnc
                val mobileSign = if (data != null && !data.mobileSign.isNullOrBlank()) data.mobileSign else ""
                sendCodeResult.setValue(SendCodeResult(false, responseResult,
                        bizType, sendMode, null, nationCode, mobile, finalMobileHide, finalMobileEnc, mobileSign, unionId, unionType))
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A network error posts a failed result with no server response and empty masked
                // number and sign, which the activity hands to the else branch of
                // handleSendCodeResult.
                sendCodeResult.setValue(SendCodeResult(false, null,
                        bizType, sendMode, null, nationCode, mobile, "", mobileEnc, "", unionId, unionType))

            }
        }
        prepareFlowable.subscribe(subscriber)
        addDisposable(subscriber)
    }

    fun verifyCode(activity: Activity?, nationCode: String?, mobile: String?, mobileEnc: String?, verifiCode: String?, bizType: String?) {
        val flowable = LoginApi.checkVerifyCode(nationCode, mobile, mobileEnc, verifiCode, bizType)
                .compose(DialogTransform(activity))
        val subscriber = object : ResultSubscriber<CheckCodeModel>(true) {
            override fun onSuccesses(data: CheckCodeModel?) {
                super.onSuccesses(data)
                // Success and server failure are both wrapped in ApiResponse, while a network
                // error posts null, which the activity treats as a cue to clear the input.
                checkCodeResult.setValue(ApiResponse(data))
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                checkCodeResult.setValue(null)
            }

            override fun onFailure(responseResult: ResponseResult<CheckCodeModel>?) {
                super.onFailure(responseResult)
                checkCodeResult.setValue(ApiResponse(responseResult))
            }
        }
        flowable.subscribe(subscriber)
        addDisposable(subscriber)
    }
}
