/*
 * Runs a phone login screen: the codeUILayout view reports user actions, and this activity turns
 * them into calls on four view models, then reacts to their LiveData to show a country picker,
 * open the code-entry screen, show a slide check or complete login. The shared verifyCodeInfo
 * object carries state between steps. requestSendCode fills it, and the send-code and check-code
 * observers later overwrite its mobileEnc and read its nationCode. A successful login either opens
 * the profile-completion route or fetches user info and hands it to AccountService, whose onLogin
 * callback closes the screen. The listener is registered in onCreate and removed in onDestroy.
 */
package com.ixrovio.login.ui

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.response.CodeSmsInfo
import com.ixrovio.login.data.response.CountryBean
import com.ixrovio.login.data.response.CountryResult
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.data.response.SendCodeModel
import com.ixrovio.login.tools.SlideCode
import com.ixrovio.login.ui.phonecode.PhoneCodeUILayout
import com.ixrovio.login.ui.view.CountryPopupWindow
import com.ixrovio.login.ui.view.SlideVerificationDialog
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.viewmodel.common.CountryViewModel
import com.ixrovio.login.viewmodel.common.LoginResultBean
import com.ixrovio.login.viewmodel.common.LoginResultViewModel
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.login.viewmodel.common.VerificationCodeViewModel
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo
import com.ixrovio.network.ApiConfig
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.fix.safeDismiss
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.login_activity_login_phone.*

@PageId(name = "PageId-HGH267H8")
class LoginPhoneActivity : UniverseBaseActivity(), AccountListener {
    // Assigned in initViewModels. Every use goes through a safe call, so anything run before that
    // assignment does nothing.
    private var countryViewModel: CountryViewModel? = null
    private var userInfoViewModel: UserInfoViewModel? = null
    private var verificationCodeViewModel: VerificationCodeViewModel? = null
    private var loginResultViewModel: LoginResultViewModel? = null
    // Set only when a password login starts. Several result and error observers, as well as
    // onDestroy, dismiss it through safeDismiss, and safeDismiss is also called when the field is
    // null.
    private var loadingDialog: Dialog? = null

    // Result of the slide check from SlideVerificationDialog. requestSendCode sends its token with
    // each code request, and a send-code error clears it, so the next request sends an empty token
    // unless a new check succeeds.
    private var slideCode: SlideCode? = null

    // Request state shared by requestSendCode, the send-code and check-code observers, and the
    // VerificationCodeActivity launch, which receives this same object.
    private val verifyCodeInfo = VerifyCodeInfo()
    //获取页面打开时间相关数据
    private var resumeTimeMillis = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered first so that onLogin can close this screen once AccountService reports a
        // login. It is removed again in onDestroy.
        AccountService.getInstance().addListener(this)
        overridePendingTransition(com.ixrovio.login.R.anim.common_activity_down_open, com.ixrovio.login.R.anim.common_activity_hold)
        super.onCreate(savedInstanceState)
    }

    // The base activity uses this layout, and codeUILayout is read from it through synthetic view
    // access.
    override fun getLayoutId(): Int {
        return com.ixrovio.login.R.layout.login_activity_login_phone
    }

    private fun initViewModels() {
        countryViewModel = ViewModelProvider(this).get(CountryViewModel::class.java)
        userInfoViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        verificationCodeViewModel = ViewModelProvider(this).get(VerificationCodeViewModel::class.java)
        loginResultViewModel = ViewModelProvider(this).get(LoginResultViewModel::class.java)
    }

    // The view models must exist before initObserve and initListeners run, because both use safe
    // calls that would otherwise silently skip. login_status is "0" in code mode and "1"
    // otherwise.
    override fun initView() {
        super.initView()
        initViewModels()
        initObserve()
        initListeners()
        YppTracker.addActivityExtras(this, mapOf(Pair("login_status", if (codeUILayout.isCodeLoginMode()) "0" else "1")))
    }

    private fun initListeners() {
        codeUILayout.setOnBackClickListener {
            finish()
        }
        // Only requests the list. The countryResult observer opens the picker once the list
        // arrives.
        codeUILayout.setOnPhonePrefixClickListener {
            countryViewModel?.requestCountries()
        }
        codeUILayout.setOnPhoneValidListener {
            //验证手机号有效位登陆位曝光
            YppTracker.trackClickWithParams("ElementId-C8GE4899", "PageId-HGH267H8", mapOf("login_status" to if (codeUILayout.isCodeLoginMode()) "0" else "1"))
        }
        // Opens the web page route with the forget-password URL from ApiConfig.
        codeUILayout.setOnPwdForgetClickListener {
            ARouter.getInstance().build("/webpage/entry")
                    .withString("url", ApiConfig.getForgetPasswordUrl())
                    .navigation(this)
        }
        // it is the entered password. The loading dialog stays up until a login result, a login
        // failure or a user-info observer dismisses it.
        codeUILayout.setOnPwdLoginListener {
            loadingDialog = LuxToast.showLoadingWithMessage(this, "正在登录")
            loginResultViewModel?.loginByPassword(codeUILayout.getNationCode(), codeUILayout.getMobile(), it)
            //密码登陆按钮点击位曝光
            YppTracker.trackClick("ElementId-6B87GBDH", "PageId-HGH267H8")
        }
        codeUILayout.setOnMessageSendListener {
            // An empty mobileEnc marks a fresh request from the typed number rather than a retry.
            requestSendCode("")
            //获取验证码点击位曝光
            YppTracker.trackClickWithParams("ElementId-4D7ECA73", "PageId-HGH267H8", emptyMap<String, String>())
        }
        codeUILayout.setOnSwitchTypeListener {
            //验证码登陆、密码登陆切换位曝光
            YppTracker.trackClickWithParams("ElementId-AB6F48B8", "PageId-HGH267H8", mapOf("switch_to" to if (codeUILayout.isCodeLoginMode()) "0" else "1"))
        }
    }

    private fun initObserve() {
        // 获取国家列表相关结果
        countryViewModel?.countryResult?.observe(this, object : Observer<CountryResult?> {
            override fun onChanged(countryResult: CountryResult?) {
                showCountryPicker(countryResult)
            }

            // A null result shows nothing. The chosen country's code is written back into the
            // layout's prefix.
            private fun showCountryPicker(countryResult: CountryResult?) {
                countryResult ?: return
                val button = CountryPopupWindow(
                        this@LoginPhoneActivity,
                        countryResult
                )
                button.setOnCountryChooseListener(CountryPopupWindow.OnCountryChooseListener { countryBean: CountryBean ->
                    codeUILayout.setCountryCode(countryBean.countryCode)
                })
                button.showAtLocation(Gravity.BOTTOM)
                button.show()
            }
        })

        //  获取验证码结果跳转到验证码填写页
        verificationCodeViewModel?.sendCodeResult?.observe(this, object : Observer<SendCodeModel?> {
            override fun onChanged(sendCodeModel: SendCodeModel?) {
                handleSendCode(sendCodeModel)
            }

            // A missing mobileEnc is stored as "", and the code-entry screen is opened even when
            // sendCodeModel is null.
            private fun handleSendCode(sendCodeModel: SendCodeModel?) {
                verifyCodeInfo.exist = sendCodeModel?.exist
                val mobileEnc = sendCodeModel?.mobileEnc ?: ""
                verifyCodeInfo.mobileEnc = mobileEnc
                navigateToVerifyCode()
            }

        })

        //  获取验证码报错
        verificationCodeViewModel?.sendCodeError?.observe(this, object : Observer<Pair<Int, String?>> {
            override fun onChanged(sendCodeError: Pair<Int, String?>) {
                handleSendCodeError(sendCodeError)
            }

            // slideCode is cleared before showLoginError, so a 41208 error can open a new slide
            // check that stores a fresh token. The report sends the numeric code as text together
            // with the raw message.
            private fun handleSendCodeError(sendCodeError: Pair<Int, String?>) {
                slideCode = null
                showLoginError(sendCodeError.first, sendCodeError.second)

                // 上报获取验证码失败的错误码和信息
                YppTracker.trackClickWithParams("ElementId-65GH2HFA", "PageId-HGH267H8",
                        mapOf(
                                Pair("code", sendCodeError.first.toString()),
                                Pair("message", sendCodeError.second)
                        )
                )
            }

        })

        //  验证验证码结果
        verificationCodeViewModel?.checkCodeResult?.observe(this, object : Observer<CodeSmsInfo> {
            override fun onChanged(codeSmsInfo: CodeSmsInfo) {
                handleCheckCode(codeSmsInfo)
            }

            // The mobileEnc from the check replaces the one from sending. Login then uses the
            // nationCode that requestSendCode stored earlier.
            private fun handleCheckCode(codeSmsInfo: CodeSmsInfo) {
                verifyCodeInfo.mobileEnc = codeSmsInfo.mobileEnc
                codeUILayout.setLoginErrorText("")
                loginResultViewModel?.loginBySeccode(
                        verifyCodeInfo.nationCode,
                        verifyCodeInfo.mobileEnc,
                        codeSmsInfo.checkResult
                )
            }
        })

        //  验证验证码报错
        verificationCodeViewModel?.checkCodeError?.observe(this, object : Observer<Pair<Int, String?>> {
            override fun onChanged(checkCodeError: Pair<Int, String?>) {
                handleCheckCodeError(checkCodeError)
            }

            // Error 41202 shows its message inline under the input, with null shown as "". Any
            // other code clears the inline text and shows the message in a snackbar instead.
            private fun handleCheckCodeError(checkCodeError: Pair<Int, String?>) {
                safeDismiss(loadingDialog)
                if (checkCodeError.first == 41202) {
                    codeUILayout.setLoginErrorText(checkCodeError.second ?: "")
                } else {
                    codeUILayout.setLoginErrorText("")
                    com.mivomex.common.toastview.SnackBarUtil.showNormal(checkCodeError.second)
                }
            }

        })

        //  验证码验证失败
        verificationCodeViewModel?.checkCodeFailed?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(checkCodeFailed: Boolean?) {
                handleCheckCodeFailed(checkCodeFailed)
            }

            // Only closes the loading dialog, whatever the flag value.
            private fun handleCheckCodeFailed(checkCodeFailed: Boolean?) {
                safeDismiss(loadingDialog)
            }
        })

        //  登录接口结果
        loginResultViewModel?.loginResultLiveData?.observe(this, object : Observer<LoginResultBean<LoginResponseModel>?> {
            override fun onChanged(responseModelLoginResultBean: LoginResultBean<LoginResponseModel>?) {
                handleLoginResult(responseModelLoginResultBean)
            }

            // Null ends with the dialog dismissed. On success, a result with userInfoAbsence true
            // dismisses the dialog and opens /login/perfect; otherwise the dialog stays until
            // handleUserInfo runs after fetchUserInfo. Failure 41209 shows a dialog whose action
            // sends a fresh code, and any other failure shows errorMessage in a snackbar.
            private fun handleLoginResult(responseModelLoginResultBean: LoginResultBean<LoginResponseModel>?) {
                if (responseModelLoginResultBean == null) {
                    safeDismiss(loadingDialog)
                    return
                }
                if (responseModelLoginResultBean.isSuccess && responseModelLoginResultBean.result != null) {
                    val userInfoAbsence = responseModelLoginResultBean.result?.userInfoAbsence
                    if (userInfoAbsence == true) {
                        safeDismiss(loadingDialog)
                        ARouter.getInstance().build("/login/perfect").navigation()
                    } else {
                        userInfoViewModel?.fetchUserInfo()
                    }
                    return
                }
                safeDismiss(loadingDialog)
                if (responseModelLoginResultBean.errorCode == 41209) {
                    LoginBranchUtil.showAccountPhoneDialog(
                            this@LoginPhoneActivity,
                            responseModelLoginResultBean.errorCode,
                            responseModelLoginResultBean.errorMessage
                    ) { requestSendCode("") }
                } else {
                    com.mivomex.common.toastview.SnackBarUtil.showNormal(responseModelLoginResultBean.errorMessage)
                }

            }

        })

        loginResultViewModel?.loginFailLiveData?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(loginFailed: Boolean?) {
                handleLoginFail(loginFailed)
            }

            // Only closes the loading dialog.
            private fun handleLoginFail(loginFailed: Boolean?) {
                safeDismiss(loadingDialog)
            }

        })
        userInfoViewModel?.getUserInfoLiveData()?.observe(this, object : Observer<UserInfo?> {
            override fun onChanged(userInfo: UserInfo?) {
                handleUserInfo(userInfo)
            }

            // A null userInfo just ends loading. A non-null one is passed to AccountService as a
            // normal login.
            private fun handleUserInfo(userInfo: UserInfo?) {
                safeDismiss(loadingDialog)
                if (userInfo != null) {
                    AccountService.getInstance().login(userInfo, LoginType.Login)
                }
            }

        })
        userInfoViewModel?.getLoginStatusLiveData()?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(loginStatus: Boolean?) {
                handleLoginStatus(loginStatus)
            }

            // Only closes the loading dialog.
            private fun handleLoginStatus(loginStatus: Boolean?) {
                safeDismiss(loadingDialog)
            }
        })
    }

    // 41206 goes straight to code entry with the current verifyCodeInfo. 41208 closes loading and
    // asks for a slide check. Any other code shows the message in a snackbar.
    private fun showLoginError(code: Int, message: String?) {
        when (code) {
            41206 -> {
                navigateToVerifyCode()
            }
            41208 -> {
                safeDismiss(loadingDialog)
                SlideVerificationDialog.newInstance(object : SlideVerificationDialog.ISlideVerificationListener {
                    // A null result or an empty token is ignored, so no request is sent. Otherwise
                    // the token is kept and the code is requested again with the mobileEnc already
                    // stored.
                    override fun onVerified(code: SlideCode?) {
                        code ?: return
                        if (TextUtils.isEmpty(code.token)) return
                        slideCode = code
                        requestSendCode(verifyCodeInfo.mobileEnc)
                    }
                }).show(supportFragmentManager)
            }
            else -> {
                com.mivomex.common.toastview.SnackBarUtil.showNormal(message)
            }
        }
    }

    // Rebuilds verifyCodeInfo from the layout on every call, so a changed number or country is
    // picked up. The mode and type fields get the same fixed strings on each call, and a null
    // mobileEnc becomes "".
    private fun requestSendCode(mobileEnc: String?) {
        verifyCodeInfo.nationCode = codeUILayout.getNationCode()
        verifyCodeInfo.mobile = codeUILayout.getMobile()
        verifyCodeInfo.sendMode = "1"
        verifyCodeInfo.bizType = "3"
        verifyCodeInfo.unionType = "0"
        verifyCodeInfo.thirdToken = ""
        verifyCodeInfo.mobileEnc = mobileEnc ?: ""
        // This local shadows the slideCode field and holds only its token, which is "" when no
        // slide check has passed.
        var slideCode: String? = ""
        val slideCodeObject = this@LoginPhoneActivity.slideCode
        if (slideCodeObject != null) {
            slideCode = slideCodeObject.token
        }
        verificationCodeViewModel?.resendVerifyCode(this, verifyCodeInfo, slideCode)
    }

    private fun navigateToVerifyCode() {
        // The keyboard is hidden before the code-entry screen is launched with the shared
        // verifyCodeInfo.
        codeUILayout.hideKeyboard()
        VerificationCodeActivity.launch(this@LoginPhoneActivity, verifyCodeInfo)
    }

    // Closes this screen for any login type reported to this listener.
    override fun onLogin(iAccountService: IAccountService, loginType: LoginType) {
        finish()
    }

    override fun onLogout(iAccountService: IAccountService) {

    }

    override fun onUpdated(iAccountService: IAccountService) {

    }

    override fun onResume() {
        super.onResume()
        // Marks when the page became visible, for the dwell time that onPause reports.
        resumeTimeMillis = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()

        // Reports only when a resume stamp exists, then resets it to -1 so a second pause sends
        // nothing. For example, resumed at 1000 and paused at 4500, time is sent as "3500".
        if (resumeTimeMillis > 0) {
            YppTracker.trackClickWithParams("ElementId-59F6FH8C", "PageId-764F5HF4", mapOf(
                    Pair("login_status", if (codeUILayout.isCodeLoginMode()) "0" else "1"),
                    Pair("time", (System.currentTimeMillis() - resumeTimeMillis).toString())
            )
            )
            resumeTimeMillis = -1
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Resets the layout, closes any open loading dialog and unregisters the listener that
        // onCreate added.
        codeUILayout.reset()
        safeDismiss(loadingDialog)

        AccountService.getInstance().removeListener(this)
    }

    override fun finish() {
        super.finish()
        // The closing animation pairs with the opening one set in onCreate.
        overridePendingTransition(com.ixrovio.login.R.anim.common_activity_hold, com.ixrovio.login.R.anim.login_activity_up_close)
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards every focus change to AppMethodBeat along with this activity.
        AppMethodBeat.at(this, hasFocus)
    }

}
