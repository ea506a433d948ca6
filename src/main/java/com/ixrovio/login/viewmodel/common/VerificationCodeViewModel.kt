/*
 * Backs a verification-code screen by sending or resending a code through LoginApi, checking an
 * entered code, and running a one-second countdown, with every outcome published through the
 * public LiveData fields for observers. The three send methods all unpack a VerifyCodeInfo into
 * requestSendCode and differ only in how the scene value is filled in. Every subscription goes
 * through addDisposable, so RxViewModel disposes it together with the view model. The countdown
 * subscriber is also kept in countdownSubscriber, so cancelCountdown can stop it early. Each
 * method first asks PatchDispatcher and returns without running its body when the result reports
 * isSupported.
 */
package com.ixrovio.login.viewmodel.common

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.CodeSmsInfo
import com.ixrovio.login.data.response.SendCodeModel
import com.ixrovio.login.tools.LoginTools
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.base.ConvertUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class VerificationCodeViewModel(application: Application) : RxViewModel(application) {
    /**
     * Holds only the subscriber from the latest startCountdown call; a second call replaces it, so
     * cancelCountdown then reaches only that newer countdown.
     */
    private var countdownSubscriber: SimpleSubscriber<Long>? = null

    /**
     * Seconds remaining, set on the main thread once per second while a countdown runs; the last
     * value set is 0.
     */
    val countdown: MutableLiveData<Long> = MutableLiveData()
    val sendCodeResult: MutableLiveData<SendCodeModel> = MutableLiveData()
    /**
     * Error code and message from a failed send, with -1 given to ConvertUtils as the fallback
     * code and an empty string for a null message.
     */
    val sendCodeError: MutableLiveData<Pair<Int, String>> = MutableLiveData()
    val checkCodeResult: MutableLiveData<CodeSmsInfo> = MutableLiveData()
    /**
     * Set on an API failure of the check, or to (-1, "") when the reply carries no data or an
     * empty checkResult.
     */
    val checkCodeError: MutableLiveData<Pair<Int, String>> = MutableLiveData()
    /**
     * Only ever set to false, from the check subscriber's onError.
     */
    val checkCodeFailed: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Emits countdown-1 down to 0, one value per second, with the first after a one-second delay.
     * For countdown = 60, intervalRange yields 1..60 and the map turns these into 59..0, so 0
     * arrives after 60 seconds. A count of 0 emits nothing, and RxJava rejects a negative count
     * with IllegalArgumentException.
     */
    fun startCountdown(countdown: Long) {
        // The same guard opens every method: when the dispatcher reports the call as supported,
        // the body below does not run.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(countdown), this, false, 2328, 0).isSupported) {
            return
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket each body with the same id at entry and
        // exit.
        AppMethodBeat.i(35468);
        addDisposable(
                Flowable.intervalRange(1L, countdown, 1L, 1L, TimeUnit.SECONDS)
                        .map { countdown - it }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(
                                object : SimpleSubscriber<Long>() {
                                    override fun onResult(success: Boolean, remaining: Long?) {
                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, remaining), this, false, 2327, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(35454);
                                        // LiveData only allows value to be set on the main thread,
                                        // and interval ticks arrive on a computation thread; the
                                        // observeOn above is what makes this assignment legal.
                                        this@VerificationCodeViewModel.countdown.value = remaining
                                        AppMethodBeat.o(35454);
                                    }
                                }).also { countdownSubscriber = it }
        )
        AppMethodBeat.o(35468);
    }

    fun cancelCountdown() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2328, 1).isSupported) {
            return
        }
        AppMethodBeat.i(35469);
        // Does nothing when no countdown has been started yet.
        countdownSubscriber?.dispose()
        AppMethodBeat.o(35469);
    }

    /**
     * 发送验证码
     */
    fun sendVerifyCode(activity: FragmentActivity, codeInfo: VerifyCodeInfo, scene: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, codeInfo, scene), this, false, 2328, 2).isSupported) {
            return
        }
        AppMethodBeat.i(35471);
        // A null scene becomes an empty string before it reaches requestSendCode.
        requestSendCode(
                activity,
                codeInfo.nationCode,
                codeInfo.mobile,
                codeInfo.sendMode,
                codeInfo.bizType,
                scene ?: "",
                codeInfo.thirdToken,
                codeInfo.unionType,
                codeInfo.forceBind,
                codeInfo.mobileEnc
        )
        AppMethodBeat.o(35471);
    }

    /**
     * 重新获取验证码
     */
    fun resendVerifyCode(activity: FragmentActivity, codeInfo: VerifyCodeInfo, scene: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, codeInfo, scene), this, false, 2328, 4).isSupported) {
            return
        }
        AppMethodBeat.i(35475);
        // Builds exactly the same request as sendVerifyCode, so a resend is a fresh send from the
        // same VerifyCodeInfo.
        requestSendCode(
                activity,
                codeInfo.nationCode,
                codeInfo.mobile,
                codeInfo.sendMode,
                codeInfo.bizType,
                scene ?: "",
                codeInfo.thirdToken,
                codeInfo.unionType,
                codeInfo.forceBind,
                codeInfo.mobileEnc
        )
        AppMethodBeat.o(35475);
    }

    fun sendVerifyCodeDefault(activity: FragmentActivity, codeInfo: VerifyCodeInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, codeInfo), this, false, 2328, 5).isSupported) {
            return
        }
        AppMethodBeat.i(35477);
        // Same as sendVerifyCode except that the scene is always "1" instead of a caller-supplied
        // value.
        requestSendCode(
                activity,
                codeInfo.nationCode,
                codeInfo.mobile,
                codeInfo.sendMode,
                codeInfo.bizType,
                "1",
                codeInfo.thirdToken,
                codeInfo.unionType,
                codeInfo.forceBind,
                codeInfo.mobileEnc
        )
        AppMethodBeat.o(35477);
    }

    /**
     * Shared by the three send methods: it fills defaults for null inputs, calls
     * LoginApi.sendVerifyCode and routes the outcome into sendCodeResult or sendCodeError. The
     * request is registered through addDisposable, so it is disposed if the view model is cleared
     * before the reply arrives.
     */
    private fun requestSendCode(
            activity: FragmentActivity,
            nationCode: String?,
            mobile: String?,
            sendMode: String?,
            bizType: String?,
            scene: String?,
            thirdToken: String?,
            unionType: String?,
            forceBind: Boolean,
            mobileEnc: String?
    ) {
        if (PatchDispatcher.dispatch(
                        arrayOf<Any?>(activity, nationCode, mobile, sendMode, bizType, scene, thirdToken, unionType, forceBind, mobileEnc),
                        this, false, 2328, 6).isSupported) {
            return
        }
        AppMethodBeat.i(35479);
        // A null nationCode defaults to "86", and a null mobile, sendMode, bizType or scene
        // becomes an empty string. The mobile value is also passed through
        // LoginTools.getPhoneActual. thirdToken, unionType and mobileEnc go through unchanged and
        // may be null.
        val disposable = LoginApi.sendVerifyCode(
                nationCode ?: "86",
                LoginTools.getPhoneActual(mobile ?: ""),
                sendMode ?: "",
                bizType ?: "",
                scene ?: "",
                thirdToken,
                unionType,
                forceBind,
                mobileEnc
        ).subscribeWith(
                object : XxqResultSubscriber<SendCodeModel>(activity.supportFragmentManager, true, "验证码获取中…", true) {
                    // Only forwards to onSendCodeSuccess, so the patch check inside that method
                    // also guards the success path.
                    override fun onSuccesses(data: SendCodeModel?) {
                        AppMethodBeat.i(35422);
                        onSendCodeSuccess(data)
                        AppMethodBeat.o(35422);
                    }

                    fun onSendCodeSuccess(data: SendCodeModel?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 2325, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(35421);
                        // The base class's success handling runs before sendCodeResult observers
                        // are notified; a null reply is passed on as null.
                        super.onSuccesses(data)
                        sendCodeResult.value = data
                        AppMethodBeat.o(35421);
                    }

                    override fun showToast(message: String?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 2325, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(35424);
                        // Suppresses the toast only when the message contains both phrases checked
                        // here. A null message, or one with only one of the phrases, still goes to
                        // the base toast.
                        if (message == null || !message.contains("你的手机号已绑定过") || !message.contains("自动解绑")) {
                            super.showToast(message)
                        }
                        AppMethodBeat.o(35424);
                    }

                    override fun onFailure(code: String?, message: String?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(code, message), this, false, 2325, 2).isSupported) {
                            return
                        }
                        AppMethodBeat.i(35425);
                        // Base failure handling runs first; then the code string is converted with
                        // -1 as the fallback, and a null message becomes empty.
                        super.onFailure(code, message)
                        sendCodeError.value = Pair(
                                ConvertUtils.toInt(code, -1),
                                message ?: ""
                        )
                        AppMethodBeat.o(35425);
                    }
                })
        addDisposable(disposable)
        AppMethodBeat.o(35479);
    }

    /**
     * 校验验证码
     */
    fun checkCode(
            nationCode: String?,
            mobile: String?,
            code: String?,
            bizType: String,
            mobileEnc: String?
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(nationCode, mobile, code, bizType, mobileEnc), this, false, 2328, 7).isSupported) {
            return
        }
        AppMethodBeat.i(35482);
        // Unlike the send path, nationCode is passed as-is and may be null, and mobile is not run
        // through LoginTools.getPhoneActual; only mobile and code get empty-string defaults. The
        // subscriber receives no fragment manager and an empty text.
        val disposable = LoginApi.checkVerifyCode(
                nationCode,
                mobile ?: "",
                code ?: "",
                bizType,
                mobileEnc
        ).subscribeWith(object : XxqResultSubscriber<CodeSmsInfo>(null, true, "") {
            override fun onSuccesses(data: CodeSmsInfo?) {
                AppMethodBeat.i(35391);
                handleCheckResult(data)
                AppMethodBeat.o(35391);
            }

            private fun handleCheckResult(data: CodeSmsInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 2324, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(35390);
                super.onSuccesses(data)
                // A reply with no data or an empty checkResult counts as an error with code -1 and
                // an empty message. As a result, checkCodeResult only ever carries a non-empty
                // checkResult.
                if (data == null || data.checkResult.isNullOrEmpty()) {
                    checkCodeError.value = Pair<Int, String>(-1, "")
                } else {
                    checkCodeResult.value = data
                }
                AppMethodBeat.o(35390);
            }

            override fun onFailure(code: String?, message: String?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(code, message), this, false, 2324, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(35392);
                super.onFailure(code, message)
                // API-level failures carry the server code and message. Thrown errors take the
                // onError path below instead and never reach checkCodeError.
                checkCodeError.value = Pair(
                        ConvertUtils.toInt(code, -1),
                        message ?: ""
                )
                AppMethodBeat.o(35392);
            }

            override fun onError(throwable: Throwable) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(throwable), this, false, 2324, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(35393);
                super.onError(throwable)
                // The base onError runs first; observers of checkCodeFailed only ever see false.
                checkCodeFailed.value = false
                AppMethodBeat.o(35393);
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(35482);
    }

    /**
     * Registers the disposable so it is disposed together with the view model.
     */
    override fun addDisposable(disposable: Disposable) {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(disposable), this, false, 2328, 8)
        if (result.isSupported) {
            return
        }
        AppMethodBeat.i(35485);
        super.addDisposable(disposable)
        AppMethodBeat.o(35485);
    }
}
