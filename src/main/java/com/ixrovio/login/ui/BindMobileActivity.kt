/*
 * Collects a mobile number, sends a verification code request carrying the third-party idToken and
 * unionType, and then drives the login that follows from view model results. initView injects the
 * intent extras, creates the view models, attaches observers and wires the layout's click
 * listeners, in that order. Send-code success opens VerificationCodeActivity, and send-code errors
 * branch into a force-bind dialog, slide verification, a direct page open or a third-party
 * auto-login retry. A check-code result calls openRegister; the login result either routes to
 * "/login/perfect" or fetches user info, which is handed to AccountService, and the activity
 * finishes from its onLogin callback. One VerifyCodeInfo object, plus slideCode and idToken, is
 * shared by every request and retry.
 */
package com.ixrovio.login.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.data.response.CodeSmsInfo
import com.ixrovio.login.data.response.CountryBean
import com.ixrovio.login.data.response.CountryResult
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.data.response.SendCodeModel
import com.ixrovio.login.third.ThirdPolyImpl
import com.ixrovio.login.tools.SlideCode
import com.ixrovio.login.ui.view.CountryPopupWindow
import com.ixrovio.login.ui.view.SlideVerificationDialog
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.SorakaLogin
import com.ixrovio.login.viewmodel.common.CountryViewModel
import com.ixrovio.login.viewmodel.common.LoginResultBean
import com.ixrovio.login.viewmodel.common.LoginResultViewModel
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.login.viewmodel.common.VerificationCodeViewModel
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.fix.safeDismiss
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.login_activity_bind_mobile.*

@PageId(name = "")
class BindMobileActivity : UniverseBaseActivity(), AccountListener {
    // Set from the "isFromNew" extra. It picks the layout mode, and it decides whether a generic
    // send-code error starts an auto-login retry.
    @JvmField
    var fromNew: Boolean = false

    // Set from the extras. It is copied into verifyCodeInfo on each request and passed to
    // autoLogin and logBindResult.
    @JvmField
    var unionType: String? = null

    // Sent as verifyCodeInfo.thirdToken. A successful auto-login retry replaces it before the code
    // is re-sent.
    @JvmField
    var idToken: String? = null

    // The four view models stay null until initViewModels runs. Every use goes through ?., so
    // calls made earlier are silently skipped.
    private var countryViewModel: CountryViewModel? = null
    private var verificationCodeViewModel: VerificationCodeViewModel? = null
    private var loginResultViewModel: LoginResultViewModel? = null
    private var userInfoViewModel: UserInfoViewModel? = null
    private var loadingDialog: Dialog? = null
    // Holds the token from a passed slide verification, which is attached to the next
    // sendVerifyCode. It is cleared on every send-code error.
    private var slideCode: SlideCode? = null
    // This single instance is reused for every request. requestVerifyCode overwrites its input
    // fields, the observers add exist and mobileEnc, and the same object goes to
    // VerificationCodeActivity and openRegister.
    private val verifyCodeInfo = VerifyCodeInfo()
    private var branchType = "mobile"
    // A value of -1 means no visible period is being timed. onResume starts the timing, and
    // onPause reports it and resets the value.
    private var resumeTime: Long = -1L
    // Used by autoLogin. It also receives activity results and is logged out in onDestroy.
    private val thirdPoly = ThirdPolyImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every method here first asks PatchDispatcher. When the result reports isSupported, the
        // method returns before AppMethodBeat.i, so each i/o pair stays balanced.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 2144, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32685)
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy. While registered, onLogin finishes this
        // screen.
        AccountService.getInstance().addListener(this)
        AppMethodBeat.o(32685)
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_bind_mobile
    }

    // Scoped to this activity, so observers and click handlers all talk to the same view model
    // instances.
    fun initViewModels() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2144, 1).isSupported) {
            return
        }
        AppMethodBeat.i(32686)
        // This must run before initView reads fromNew and unionType.
        ARouter.getInstance().inject(this)
        countryViewModel = ViewModelProvider(this).get(CountryViewModel::class.java)
        verificationCodeViewModel = ViewModelProvider(this).get(VerificationCodeViewModel::class.java)
        loginResultViewModel = ViewModelProviders.of(this).get(LoginResultViewModel::class.java)
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        AppMethodBeat.o(32686)
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2144, 2).isSupported) {
            return
        }
        AppMethodBeat.i(32688)
        super.initView()
        // Order matters: observers and listeners use the view models through ?. and would do
        // nothing if these were still null.
        initViewModels()
        observeViewModels()
        initViewClick()

        codeUILayout.showBindPhoneMode(fromNew)

        // Recomputed from unionType and used as the "type" tracking value on phone-valid clicks
        // and in onPause.
        branchType = when (unionType) {
            "1" -> ""
            "2" -> ""
            "5" -> ""
            else -> ""
        }
        // Attaches the type together with LoginBranchUtil's source pair as extras for this
        // activity's tracking.
        YppTracker.addActivityExtras(this, mapOf(Pair("type", branchType), LoginBranchUtil.getOtherSourcePair()))
        AppMethodBeat.o(32688)
    }

    private fun initViewClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2144, 3).isSupported) {
            return
        }
        AppMethodBeat.i(32690)

        // Goes through the onBackPressed override, so the keyboard is hidden as well.
        codeUILayout.setOnBackClickListener {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2140, 0).isSupported) {
                fun invoke() {
                    AppMethodBeat.i(32562)
                    onBackPressed()
                    AppMethodBeat.o(32562)
                }
                invoke()
            }
        }

        codeUILayout.setOnPhonePrefixClickListener {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2141, 0).isSupported) {
                fun invoke() {
                    AppMethodBeat.i(32567)
                    // Only starts the request. The popup is shown later by the countryResult
                    // observer.
                    countryViewModel?.requestCountries()
                    AppMethodBeat.o(32567)
                }
                invoke()
            }
        }

        codeUILayout.setOnPhoneValidListener {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2142, 0).isSupported) {
                fun invoke() {
                    AppMethodBeat.i(32652)
                    YppTracker.trackClickWithParams("", "", mapOf("type" to branchType))
                    AppMethodBeat.o(32652)
                }
                invoke()
            }
        }

        codeUILayout.setOnMessageSendListener {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2143, 0).isSupported) {
                fun invoke() {
                    AppMethodBeat.i(32681)
                    // Passing false resets forceBind on a manual send. Retries pass null and keep
                    // whatever value the last request left.
                    requestVerifyCode(false)
                    YppTracker.trackClickWithParams("", "", mapOf(
                            Pair("type", when (unionType) {
                                "1" -> ""
                                "2" -> ""
                                "5" -> ""
                                else -> ""
                            })
                    ))
                    AppMethodBeat.o(32681)
                }
                invoke()
            }
        }

        AppMethodBeat.o(32690)
    }

    private fun observeViewModels() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2144, 4).isSupported) {
            return
        }
        AppMethodBeat.i(32693)

        // A null result is ignored. Each non-null result builds and shows a new popup.
        countryViewModel?.countryResult?.observe(this, Observer<CountryResult?> { result ->
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 2130, 0).isSupported) {
                fun invoke(result: CountryResult?) {
                    AppMethodBeat.i(32349)
                    if (result != null) {
                        val mPopupWindow = CountryPopupWindow(this, result)
                        mPopupWindow.setOnCountryChooseListener(object : CountryPopupWindow.OnCountryChooseListener {
                            override fun onCountryChoose(bean: CountryBean) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(bean), this, false, 2129, 0).isSupported) {
                                    return
                                }
                                fun invoke(bean: CountryBean) {
                                    AppMethodBeat.i(32297)
                                    // getNationCode reads this back on the next send.
                                    codeUILayout.setCountryCode(bean.countryCode)
                                    AppMethodBeat.o(32297)
                                }
                                invoke(bean)
                            }
                        })
                        mPopupWindow.showAtLocation(Gravity.BOTTOM)
                        mPopupWindow.show()
                    }
                    AppMethodBeat.o(32349)
                }
                invoke(result)
            }
        })

        verificationCodeViewModel?.sendCodeResult?.observe(this, Observer<SendCodeModel> { sendCode ->
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(sendCode), this, false, 2132, 0).isSupported) {
                fun invoke(sendCode: SendCodeModel?) {
                    AppMethodBeat.i(32418)
                    verifyCodeInfo.run {
                        // A missing mobileEnc becomes an empty string. The page then opens with
                        // this updated shared object.
                        exist = sendCode?.exist
                        mobileEnc = sendCode?.mobileEnc ?: ""
                    }
                    openVerificationCodePage()
                    AppMethodBeat.o(32418)
                }
                invoke(sendCode)
            }
        })

        verificationCodeViewModel?.sendCodeError?.observe(this, Observer<Pair<Int, String>> { error ->
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(error), this, false, 2133, 0).isSupported) {
                fun invoke(error: Pair<Int, String>?) {
                    AppMethodBeat.i(32420)
                    // With this cleared, the next send carries an empty token unless the 41208
                    // path stores a new one. The !! below throws if the error value is null.
                    slideCode = null
                    handleSendCodeError(error!!.first, error.second)
                    YppTracker.trackClickWithParams("", "", mapOf(
                            Pair("code", error.first.toString()),
                            Pair<String, String>("message", error.second)
                    ))
                    AppMethodBeat.o(32420)
                }
                invoke(error)
            }
        })

        verificationCodeViewModel?.checkCodeResult?.observe(this, Observer<CodeSmsInfo> { checkCode ->
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(checkCode), this, false, 2134, 0).isSupported) {
                fun invoke(checkCode: CodeSmsInfo?) {
                    AppMethodBeat.i(32441)
                    // Replaces mobileEnc with the value from the check result, then registers
                    // using the fields set by the last requestVerifyCode.
                    verifyCodeInfo.mobileEnc = checkCode!!.mobileEnc
                    codeUILayout.setLoginErrorText("")
                    loginResultViewModel?.openRegister(verifyCodeInfo.mobile,
                            checkCode.checkResult,
                            verifyCodeInfo.thirdToken,
                            verifyCodeInfo.unionType,
                            verifyCodeInfo.forceBind,
                            verifyCodeInfo.mobileEnc)
                    AppMethodBeat.o(32441)
                }
                invoke(checkCode)
            }
        })

        verificationCodeViewModel?.checkCodeError?.observe(this, Observer<Pair<Int, String>> { error ->
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(error), this, false, 2135, 0).isSupported) {
                fun invoke(error: Pair<Int, String>?) {
                    AppMethodBeat.i(32450)
                    safeDismiss(loadingDialog)
                    // Code 41202 shows its message inline. Any other code clears the inline text
                    // and shows a snackbar instead.
                    if (error!!.first == 41202) {
                        codeUILayout.setLoginErrorText(error.second)
                    } else {
                        codeUILayout.setLoginErrorText("")
                        SnackBarUtil.showNormal(error.second)
                    }
                    AppMethodBeat.o(32450)
                }
                invoke(error)
            }
        })

        verificationCodeViewModel?.checkCodeFailed?.observe(this, Observer<Boolean> {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 2136, 0).isSupported) {
                fun invoke(it: Boolean?) {
                    AppMethodBeat.i(32501)
                    // This observer, the login-fail observer and the login-status observer only
                    // dismiss the loading dialog.
                    safeDismiss(loadingDialog)
                    AppMethodBeat.o(32501)
                }
                invoke(it)
            }
        })

        loginResultViewModel?.getLoginResultLiveData()?.observe(this, Observer<LoginResultBean<LoginResponseModel>> {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 2137, 0).isSupported) {
                fun invoke(it: LoginResultBean<LoginResponseModel>?) {
                    AppMethodBeat.i(32518)
                    // A null value only dismisses the dialog. A failure dismisses it and, unless
                    // errorCode is 41404 or 41405, shows the message and finishes. A success whose
                    // result is null does nothing.
                    if (it == null) {
                        safeDismiss(loadingDialog)
                    } else if (!it.isSuccess) {
                        safeDismiss(loadingDialog)
                        if (it.errorCode != 41404 && it.errorCode != 41405) {
                            SnackBarUtil.showNormal(it.errorMessage)
                            finish()
                        }
                    } else {
                        val result = it.result
                        if (result != null) {
                            when {
                                // When user info is absent, the flow moves to the perfect-info
                                // route and this screen closes. Otherwise the dialog stays up
                                // until the user info arrives.
                                result.userInfoAbsence -> {
                                    safeDismiss(loadingDialog)
                                    ARouter.getInstance()
                                            .build("/login/perfect")
                                            .navigation()
                                    finish()
                                }
                                else -> userInfoViewModel?.fetchUserInfo()
                            }
                        }
                    }
                    AppMethodBeat.o(32518)
                }
                invoke(it)
            }
        })

        loginResultViewModel?.getLoginFailLiveData()?.observe(this, Observer<Boolean> {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 2138, 0).isSupported) {
                fun invoke(it: Boolean?) {
                    AppMethodBeat.i(32533)
                    safeDismiss(loadingDialog)
                    AppMethodBeat.o(32533)
                }
                invoke(it)
            }
        })

        userInfoViewModel?.getUserInfoLiveData()?.observe(this, Observer<UserInfo> {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 2139, 0).isSupported) {
                fun invoke(it: UserInfo?) {
                    AppMethodBeat.i(32554)
                    safeDismiss(loadingDialog)
                    // Handing the user to AccountService is how login completes. This activity's
                    // onLogin then finishes it.
                    it?.let { AccountService.getInstance().login(it, LoginType.Login) }
                    AppMethodBeat.o(32554)
                }
                invoke(it)
            }
        })

        userInfoViewModel?.getLoginStatusLiveData()?.observe(this, Observer<Boolean> { status ->
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(status), this, false, 2131, 0).isSupported) {
                fun invoke(status: Boolean?) {
                    AppMethodBeat.i(32412)
                    safeDismiss(loadingDialog)
                    AppMethodBeat.o(32412)
                }
                invoke(status)
            }
        })

        AppMethodBeat.o(32693)
    }

    private fun handleSendCodeError(code: Int, message: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(code, message), this, false, 2144, 5).isSupported) {
            return
        }
        AppMethodBeat.i(32696)
        // For example, code 41208 shows the slide dialog, 41206 opens the code page, and 500 falls
        // to the else branch.
        when (code) {
            /* 弹窗确认后以强制绑定方式重新发送验证码 */
            41309 -> {
                LoginBranchUtil.showCoverBindDialog(this, code, message) {
                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2127, 0).isSupported) {
                        fun invoke() {
                            AppMethodBeat.i(32200)
                            // Passing true stores forceBind = true in verifyCodeInfo. Later
                            // null-argument resends keep it.
                            requestVerifyCode(true)
                            AppMethodBeat.o(32200)
                        }
                        invoke()
                    }
                }
            }
            41208 -> {
                SlideVerificationDialog.newInstance(object : SlideVerificationDialog.ISlideVerificationListener {
                    override fun onVerified(code: SlideCode?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(code), this, false, 2126, 0).isSupported) {
                            return
                        }
                        fun invoke(code: SlideCode?) {
                            AppMethodBeat.i(32173)
                            // A null code or an empty token is ignored, so nothing is re-sent.
                            if (code != null && !TextUtils.isEmpty(code.token)) {
                                slideCode = code
                                // Passing null keeps forceBind from the previous request.
                                requestVerifyCode(null)
                            }
                            AppMethodBeat.o(32173)
                        }
                        invoke(code)
                    }
                }).show(supportFragmentManager)
            }
            41206 -> {
                // Opens the page without the exist/mobileEnc update that the success observer
                // performs.
                openVerificationCodePage()
            }
            else -> {
                SnackBarUtil.showNormal(message)
                if (fromNew) {
                    // Runs only for screens opened with isFromNew. Any other screen stops at the
                    // snackbar.
                    ThirdPolyImpl.autoLogin(this, unionType, thirdPoly) { success: Boolean, data: String ->
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(success, data), this, false, 2128, 0).isSupported) {
                            fun invoke(success: Boolean, data: String) {
                                AppMethodBeat.i(32235)
                                // Data that is empty or unsuccessful leaves idToken untouched and
                                // sends nothing, but the outcome is still logged.
                                if (success && data.isNotEmpty()) {
                                    idToken = data
                                    requestVerifyCode(null)
                                }
                                SorakaLogin.logBindResult(success, code.toString(), message, unionType)
                                AppMethodBeat.o(32235)
                            }
                            invoke(success, data)
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(32696)
    }

    /**
     * 发送验证码请求，forceBind 不为空时写入强制绑定标识
     */
    private fun requestVerifyCode(forceBind: Boolean?): Unit {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(forceBind), this, false, 2144, 6).isSupported) {
            return
        }
        AppMethodBeat.i(32697)
        // Reads the number from the layout on every call, so edits made after an error are
        // included in a retry.
        verifyCodeInfo.run {
            nationCode = codeUILayout.getNationCode()
            mobile = codeUILayout.getMobile()
            sendMode = "1"
            bizType = "4"
            // A null unionType is sent as an empty string.
            this.unionType = this@BindMobileActivity.unionType ?: ""
            thirdToken = idToken
            if (forceBind != null) {
                this.forceBind = forceBind
            }
            // Clears the value left by a previous response. The success and check observers set it
            // again.
            mobileEnc = ""
        }
        // Sends the stored slide token when there is one, and an empty token otherwise.
        verificationCodeViewModel?.sendVerifyCode(this, verifyCodeInfo, if (slideCode != null) slideCode?.token else "")
        AppMethodBeat.o(32697)
    }

    private fun openVerificationCodePage() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2144, 7).isSupported) {
            return
        }
        AppMethodBeat.i(32699)
        // Reached from send-code success and from error 41206. Both pass the shared
        // verifyCodeInfo.
        codeUILayout.hideKeyboard()
        VerificationCodeActivity.launch(this, verifyCodeInfo)
        AppMethodBeat.o(32699)
    }

    override fun onBackPressed() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2144, 8).isSupported) {
            return
        }
        AppMethodBeat.i(32700)
        // super runs first, then the keyboard is hidden.
        super.onBackPressed()
        codeUILayout.hideKeyboard()
        AppMethodBeat.o(32700)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2144, 9).isSupported) {
            return
        }
        AppMethodBeat.i(32702)
        super.onResume()
        resumeTime = System.currentTimeMillis()
        AppMethodBeat.o(32702)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2144, 10).isSupported) {
            return
        }
        AppMethodBeat.i(32703)
        super.onPause()
        // The guard skips a pause that has no timed resume. For example, a resume at 10000 ms and
        // a pause at 13500 ms report a "time" of "3500".
        if (resumeTime > 0) {
            YppTracker.trackClickWithParams("", "", mapOf(
                    "type" to branchType,
                    "time" to ((System.currentTimeMillis() - resumeTime).toString())))
            resumeTime = -1L
        }
        AppMethodBeat.o(32703)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 2144, 11).isSupported) {
            return
        }
        AppMethodBeat.i(32704)
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result so a third-party sign-in started by autoLogin can receive it.
        thirdPoly.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(32704)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2144, 12).isSupported) {
            return
        }
        AppMethodBeat.i(32705)
        // Both calls run before super.onDestroy, so no onLogin callback reaches this screen after
        // it is torn down.
        thirdPoly.logout()
        AccountService.getInstance().removeListener(this)
        super.onDestroy()
        AppMethodBeat.o(32705)
    }

    override fun onLogin(service: IAccountService, type: LoginType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(service, type), this, false, 2144, 13).isSupported) {
            return
        }
        AppMethodBeat.i(32706)
        // Finishes for any LoginType.
        finish()
        AppMethodBeat.o(32706)
    }

    override fun onLogout(service: IAccountService) {
    }

    override fun onUpdated(service: IAccountService) {
    }

    // This method has no i/o pair. It reports focus changes through AppMethodBeat.at instead.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 2144, 16).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
