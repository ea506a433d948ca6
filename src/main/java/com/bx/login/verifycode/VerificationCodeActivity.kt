/*
 * Screen where the user types the SMS verification code sent to a phone number. The launch
 * arguments fill the phone, masked and encrypted number, union and countdown fields, and a resend
 * countdown starts when the view is set up. Observers on three view models then drive the flow. A
 * complete code goes to VerificationCodeViewModel.verifyCode, and a non-empty checkResult is
 * handed to handleAuthToken. Depending on bizType, that token is returned to the caller, used to
 * log in, or used to register. Login and registration results are saved to UserManager before
 * routing onward and closing, and any login reported by AccountService also closes the screen.
 */
package com.bx.login.verifycode

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.EditText
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.service.AppDefines
import com.bx.core.utils.CommonDialogUtil
import com.bx.core.utils.FastClickLimitUtil
import com.bx.core.utils.KeyBoardUtil
import com.bx.login.LoginAnalyticConstant
import com.bx.login.R
import com.bx.login.analytics.LoginAnalytics
import com.bx.login.logLoginFail
import com.bx.login.repository.ApiResponse
import com.bx.login.repository.LoginResponseHandler
import com.bx.login.repository.model.CheckCodeModel
import com.bx.login.repository.model.SendCodeResult
import com.bx.login.viewmodel.LoginViewModel
import com.bx.login.viewmodel.RegistViewModel
import com.bx.login.viewmodel.VerificationCodeViewModel
import com.bx.repository.UserManager
import com.bx.repository.model.newlogin.LoginResponseModel
import com.bx.repository.model.userinfo.BaseUserInfo
import com.elralix.ui.widget.VerificationCodeView
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.SpannableUtil

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Registered as an AccountListener from onCreate until onDestroy, so a login completed anywhere
 * through AccountService closes this screen via onLogin.
 */
@PageId(name = "PageId-H3EHG8AE")
@Route(path = "/phone/verifyCode")
class VerificationCodeActivity : BXBaseActivity(), AccountListener {

    private val layoutId = R.layout.activity_verification_code

    // 区号
    var nationCode: String? = null

    // 手机号
    var phone: String? = null

    // 用于短信校验用的手机号
    var mobileEnc: String? = null

    // 用户展示用的手机号
    private var mobileHide: String? = null

    // 用于标识用户操作类型
    var bizType: String? = null

    // 保存第三方登录的类型
    private var mUnionType: String? = null

    // 保存第三方登录的unionId
    private var unionId: String? = null

    // 强制覆盖
    private var forcedCover: Boolean = false

    /**
     * Reported to analytics as whether the account already exists. It starts from the launch
     * arguments and is overwritten by the exist flag of each successful send.
     */
    private var accountExist: Boolean? = null

    /**
     * When present, splitErrorMsg parses it into the seconds inside the parentheses and the text
     * before them. For example, "Try later(30)" gives a 30 second countdown and a toast of "Try
     * later".
     */
    private var countDownMsg: String? = null
    /**
     * Copied into the code view model's slideToken in observeViewModels, so the first resend
     * request carries it.
     */
    private var captchaRid: String? = null

    /**
     * Scoped to this activity through ViewModelProvider, so the countdown and results survive
     * configuration changes. The observers in observeViewModels read the same instance.
     */
    val mCodeViewModel: VerificationCodeViewModel by lazy {
        ViewModelProvider(this).get(VerificationCodeViewModel::class.java)
    }

    private val mLoginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    private val mRegistViewModel: RegistViewModel by lazy {
        ViewModelProvider(this).get(RegistViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Bundle.getBoolean yields false for a missing key, so forcedCover and accountExist default to
     * false rather than null.
     */
    override fun handleArguments(arguments: Bundle) {
        super.handleArguments(arguments)
        nationCode = arguments.getString("sendcode_nation_code")
        phone = arguments.getString("sendcode_phone")
        mobileEnc = arguments.getString("sendcode_mobileEnc")
        mobileHide = arguments.getString("sendcode_mobileHide")
        bizType = arguments.getString("sendcode_biztype")
        captchaRid = arguments.getString("captRid")
        unionId = arguments.getString("sendcode_open_unionid")
        mUnionType = arguments.getString("sendcode_open_uniontype")
        forcedCover = arguments.getBoolean("sendcode_open_forcedcover")
        accountExist = arguments.getBoolean("sendcode_account_exist")
        countDownMsg = arguments.getString("sendcode_countDownMsg")
    }

    override fun loadData() {
        super.loadData()
        val toolbar = findViewById<LuxToolbar>(R.id.toolbar)
        toolbar?.apply {
            enableLeftBackForActivity(this@VerificationCodeActivity)
            setBackgroundColor(Color.TRANSPARENT)
            getItem(0)?.setColor(-1)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        observeViewModels()
    }

    override fun initView() {
        super.initView()

        // Attaches the device id as a page-level parameter, so every tracker event from this
        // screen carries it.
        YppTracker.addActivityParams(this, "device_id",
            LoginAnalyticConstant.getDeviceId())

        updatePhoneText()
        initListeners()
        // 设置解决方案文案高亮
        findViewById<TextView>(R.id.solution)!!.apply {
            text = SpannableUtil.highlightKeyword(this.text.toString(), "查看解决方案", Color.parseColor("#FFFEF6DC"), 0)
        }

        // 有提醒文案时，显示提醒文案，倒计时从文案提取
        val countDown = if (!countDownMsg.isNullOrEmpty()) {
            val msgTexts = splitErrorMsg(countDownMsg)
            ConvertUtils.toLong(msgTexts[0]).also {
                LuxToast.showShortWithIcon(msgTexts[1])
                if (it > 0) {
                    findViewById<TextView>(R.id.solution)!!.visibility = View.VISIBLE
                }
            }
        } else 60L
        // The interval's first tick arrives one second after start, so the next line paints the
        // full starting value immediately instead of leaving the label blank for that second.
        mCodeViewModel.startCountdown(countDown)
        updateCountdown(countDown)

        // 尝试显示验证码输入框键盘
        val codeView = findViewById<VerificationCodeView>(R.id.verificationCodeView)!!
        // Focuses the first EditText inside the code view when there is one; otherwise the whole
        // view receives the soft-keyboard request.
        val input = codeView.findFirstEditText()
        KeyBoardUtil.showSoftInput(this, input ?: codeView)
    }

    private fun initListeners() {
        // Tapping the code view reopens the keyboard. Finishing the input sends the code with the
        // current phone fields and bizType, and an empty or null input is ignored.
        findViewById<VerificationCodeView>(R.id.verificationCodeView)!!.setmOnPutCodeListener(object : VerificationCodeView.OnPutCodeListener {
            override fun onClick() {
                KeyBoardUtil.showSoftInput(this@VerificationCodeActivity, findViewById<VerificationCodeView>(R.id.verificationCodeView))
            }

            override fun onPutChanged() {
            }

            override fun onPutComplete(inputText: String?) {
                if (inputText.isNullOrEmpty()) return
                mCodeViewModel.verifyCode(this@VerificationCodeActivity, nationCode, phone, mobileEnc, inputText, bizType)
            }
        })

        findViewById<TextView>(R.id.voiceCodeTv)!!.setOnClickListener {
            // The dialog's cancel button requests a code with send mode "2"; its confirm button
            // does nothing.
            showExitDialog()
        }

        findViewById<TextView>(R.id.resendTv)!!.setOnClickListener {
            // A tap that FastClickLimitUtil.checkFastClick(1000) flags is ignored, so a double tap
            // sends only one request. Resends use send mode "1".
            if (FastClickLimitUtil.checkFastClick(1000)) return@setOnClickListener
            requestSendCode("1")
            LoginAnalytics.trackLoginResult("page_PutMobileCode", "ElementId-EGDE6HBD", phone, accountExist, mUnionType, null)
        }

        findViewById<TextView>(R.id.solution)!!.setOnClickListener {
            // Opens the help page through the ARouter web entry, with the URL built from the
            // configured web host.
            ARouter.getInstance().build("/webpage/entry")
                .withString("url", AppDefines.getDomainUrl(AppDefines.webHost, "/pandora/23223")).navigation()
            LoginAnalytics.trackLoginResult("page_PutMobileCode", "ElementId-3AGFDGDE", phone, accountExist, mUnionType, null)
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Hides the keyboard after the default back handling has run.
        KeyBoardUtil.hideSoftInput(this)
    }

    private fun updatePhoneText() {
        // Prefers the plain phone number, then the masked one. With neither, the label keeps its
        // layout text. For example, nationCode "86" and phone "13812345678" produce "验证码已发送至 +86
        // 138 1234 5678".
        val displayPhone = if (!phone.isNullOrEmpty()) phone else if (!mobileHide.isNullOrBlank()) mobileHide else ""
        if (!TextUtils.isEmpty(displayPhone)) {
            val sb = "验证码已发送至 ${if (!TextUtils.isEmpty(nationCode)) "+$nationCode" else ""} ${formatPhone(displayPhone)}"
            findViewById<TextView>(R.id.toPhoneTv)!!.text = sb
        }
    }

    /**
     * 将手机号按 3-4-4 分段，空格分隔
     */
    private fun formatPhone(sourcePhone: String?): String {
        // Groups of 3, 4 and 4 digits, with any remainder after 11 characters as a fourth group.
        // "12345" gives "123 45", and "1234567890123" gives "123 4567 8901 23". Strings of three
        // characters or fewer come back unchanged.
        if (TextUtils.isEmpty(sourcePhone)) return ""
        val sp = sourcePhone ?: return ""
        val phoneLength = sp.length
        if (phoneLength <= 3) {
            return sp.substring(0, phoneLength)
        }
        val p1 = sp.substring(0, 3)
        val p2: String
        if (phoneLength <= 7) {
            p2 = sp.substring(3, phoneLength)
            return p1 + " " + p2
        } else {
            p2 = sp.substring(3, 7)
        }
        val p3: String
        if (phoneLength <= 11) {
            p3 = sp.substring(7, phoneLength)
            return "$p1 $p2 $p3"
        } else {
            p3 = sp.substring(7, 11)
        }
        val p4 = sp.substring(11)
        return "$p1 $p2 $p3 $p4"
    }

    private fun observeViewModels() {
        mCodeViewModel.apply {
            // Both values are set before any observer is attached, so every later sendCode call
            // from this screen carries the launch captcha token and the force flag.
            slideToken = captchaRid
            isForceSend = forcedCover

            // Each tick repaints the label. At zero the subscription is disposed, and after one
            // more second the resend button is re-enabled; that timer is registered with
            // addDisposable.
            countdownSeconds.observe(this@VerificationCodeActivity, Observer<Long?> { countdown ->
                countdown ?: return@Observer
                updateCountdown(countdown)
                if (countdown == 0L) {
                    mCodeViewModel.cancelCountdown()
                    addDisposable(Single.timer(1L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            resetResendButton()
                        }))
                }
            })

            sendCodeResult.observe(this@VerificationCodeActivity, Observer<SendCodeResult?> { result: SendCodeResult? ->
                result ?: return@Observer
                // A successful send records the server's exist flag and restarts a fresh 60 second
                // countdown. Any failure is passed to the view model, which branches on the server
                // code.
                if (result.isResult) {
                    accountExist = result.exist
                    updateCountdown(60L)
                    mCodeViewModel.startCountdown(60L)
                } else {
                    mCodeViewModel.handleSendCodeResult(this@VerificationCodeActivity, result)
                }
            })

            checkCodeResult.observe(this@VerificationCodeActivity, Observer<ApiResponse<CheckCodeModel>?> { responseApi: ApiResponse<CheckCodeModel>? ->
                responseApi ?: run {
                    clearCodeInput()
                    return@Observer
                }

                LoginAnalytics.trackLoginEvent(
                    "page_PutMobileCode",
                    "event_putMobileCode",
                    "ElementId-FAAH6B86",
                    responseApi.result?.mobileSign,
                    if (responseApi.isSuccess) accountExist else null,
                    mUnionType,
                    responseApi.isSuccess)

                // 验证码错误，清空输入框，重新输入。
                if (TextUtils.isEmpty(responseApi.result?.checkResult)) {
                    logLoginFail(LoginAnalytics.loginTypeName(mUnionType),
                        responseApi.result?.mobileSign,
                        responseApi.errorMsg)
                    clearCodeInput()
                    LuxToast.showShortWithIcon(responseApi.errorMsg)
                    return@Observer
                }

                // A non-empty checkResult is the auth token that the next step consumes.
                handleAuthToken(responseApi.result!!.checkResult)

            })

            // These attach observers to the login and registration view models; they sit inside
            // the apply block but do not use the code view model.
            observeLoginState()
            observeRegistState()
        }
    }

    private fun observeLoginState() {
        mLoginViewModel.apply {
            loginResult.observe(this@VerificationCodeActivity, Observer<ApiResponse<LoginResponseModel>?> {
                it?.apply {
                    // On failure, LoginResponseHandler decides from ext whether to close the
                    // screen after showing errorMsg. On success, the response goes to
                    // handleLoginResult.
                    if (!isSuccess) {
                        logLoginFail(LoginAnalytics.loginTypeName(mUnionType),
                            phone,
                            errorMsg)
                        LoginAnalytics.trackLoginEvent(
                            "page_PutMobileCode",
                            "event_interHome",
                            "ElementId-G2F4D766",
                            result?.mobileSign,
                            null,
                            mUnionType,
                            false
                        )
                        LoginResponseHandler.showErrorAndMaybeFinish(this@VerificationCodeActivity, ext, errorMsg, true)
                    } else {
                        handleLoginResult(result)
                    }
                }
            })
        }
    }

    private fun observeRegistState() {
        mRegistViewModel.apply {
            registResult.observe(this@VerificationCodeActivity, Observer<ApiResponse<LoginResponseModel>?> {
                it?.apply {
                    if (!isSuccess) {
                        // Same as the login observer, except the failure log uses the response's
                        // mobileSign and falls back to the phone number.
                        logLoginFail(LoginAnalytics.loginTypeName(mUnionType),
                            result?.mobileSign ?: phone,
                            errorMsg)
                        LoginAnalytics.trackLoginEvent(
                            "page_PutMobileCode",
                            "event_interHome",
                            "ElementId-G2F4D766",
                            result?.mobileSign,
                            null,
                            mUnionType,
                            false
                        )
                        LoginResponseHandler.showErrorAndMaybeFinish(this@VerificationCodeActivity, ext, errorMsg, true)
                    } else {
                        handleLoginResult(result)
                    }
                }
            })
        }
    }

    private fun handleAuthToken(authToken: String?) {
        // bizType "1" returns the nation code, phone and token to the caller with RESULT_OK and
        // closes. "3" logs in with the token. "4" registers, using the union fields and the view
        // model's current force flag. Any other value, including empty, does nothing.
        if (!TextUtils.isEmpty(bizType)) {
            when (bizType) {
                "1" -> {
                    val intent = Intent()
                    intent.putExtra("sendcode_nation_code", nationCode)
                    intent.putExtra("sendcode_result_mobile", phone)
                    intent.putExtra("sendcode_result_authtoken", authToken)
                    setResult(Activity.RESULT_OK, intent)
                    closeWithTransition()
                }
                "3" -> mLoginViewModel.loginWithPassword(this, nationCode, phone, mobileEnc, authToken)
                "4" -> mRegistViewModel.regist(this, nationCode, phone, authToken, unionId, mUnionType, mCodeViewModel.isForceSend)
            }
        }
    }

    private fun clearCodeInput() {
        // Clears the entered digits and reopens the keyboard for another attempt.
        findViewById<VerificationCodeView>(R.id.verificationCodeView)!!.clearCode()
        KeyBoardUtil.showSoftInput(this@VerificationCodeActivity, findViewById<VerificationCodeView>(R.id.verificationCodeView))
    }

    private fun handleLoginResult(loginResponse: LoginResponseModel?) {
        // A null response is ignored. Otherwise it is stored and its access token installed before
        // the routing below, so the next screens see a logged-in user.
        loginResponse ?: return
        UserManager.getInstance().saveLoginResponse(loginResponse)
        UserManager.getInstance().accessToken = loginResponse.accessToken
        LoginAnalytics.trackLoginEvent(
            "page_PutMobileCode",
            "event_interHome",
            "ElementId-G2F4D766",
            loginResponse.mobileSign,
            !loginResponse.userInfoAbsence,
            mUnionType,
            true
        )
        // Missing profile data goes to profile completion first; otherwise a missing voice goes to
        // voice selection. Only a complete user is logged in through AccountService. The screen
        // closes in every branch, and greenChannel makes ARouter skip its interceptors for these
        // routes.
        if (loginResponse.userInfoAbsence) {
            ARouter.getInstance().build("/login/perfectUserInfo")
                .withString("unionType", mUnionType)
                .greenChannel().navigation()
            closeWithTransition()
        } else if (!loginResponse.hasTimbre) {
            ARouter.getInstance().build("/login/choosevoice").greenChannel().navigation()
            closeWithTransition()
        } else {
            val userInfo = AccountService.getInstance().getService(BaseUserInfo::class.java)
            AccountService.getInstance().login(userInfo, LoginType.Login)
            closeWithTransition()
        }
    }

    private fun closeWithTransition() {
        finish()
        // The Android framework requires overridePendingTransition to follow finish immediately
        // for the close animation to apply.
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit)
    }

    private fun showExitDialog() {
        val dlgTitle = getString(R.string.voice_code_dialog_title)
        val dlgCancelText = getString(R.string.voice_code_dialog_cancel)
        val dlgConfirmText = getString(R.string.voice_code_dialog_confirm)

        CommonDialogUtil.showColoredDialog(this, dlgTitle, dlgCancelText, dlgConfirmText,
            resColor(R.color.dialog_cancel_color),
            resColor(R.color.dialog_confirm_color),
            getDimensionPixelSize(R.dimen.dialog_text_size),
            object : CommonDialogUtil.CallBackListener {
                override fun onConfirm() {
                }

                override fun onCancel() {
                    requestSendCode("2")
                }

            })
        // Tracks the tap on the voice-code link each time the dialog opens.
        LoginAnalytics.trackLoginResult("page_PutMobileCode", "ElementId-AEG4BHFE", phone, accountExist, mUnionType, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeListener in onDestroy, so AccountService never keeps a destroyed
        // activity as a listener.
        AccountService.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountService.getInstance().removeListener(this)
    }

    companion object {
        /**
         * The lookbehind and lookahead leave the parentheses out of the match, and the lazy
         * quantifier stops at the first closing one. In "a(12)b(3)" the first match is "12".
         */
        private val errorPattern = Pattern.compile("(?<=\\()(.+?)(?=\\))")
    }

    /**
     * 拆分错误信息：[0] 为括号内的内容，[1] 为括号前的文案
     */
    private fun splitErrorMsg(errorMsg: String?): Array<String> {
        // With no parenthesized part, both entries stay empty strings.
        val msgs = arrayOf("", "")
        if (TextUtils.isEmpty(errorMsg)) return msgs

        val matcher = errorPattern.matcher(errorMsg ?: "")
        if (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            msgs[0] = errorMsg!!.subSequence(start, end).toString()
            // start is the index just after "(", so start - 1 is the parenthesis itself and is
            // excluded from the prefix text.
            msgs[1] = errorMsg.substring(0, start - 1)
        }
        return msgs
    }

    /**
     * 请求发送验证码
     */
    fun requestSendCode(sendMode: String) {
        // The view model adds its own slideToken and isForceSend, so the request reflects any
        // captcha or force confirmation made since launch.
        mCodeViewModel.sendCode(this, nationCode, phone, mobileHide, mobileEnc, sendMode, bizType, unionId, mUnionType)
    }

    private fun updateCountdown(countdown: Long) {
        // While counting down, the resend link is disabled and the voice link hidden, and the
        // solution link stays visible.
        findViewById<TextView>(R.id.solution)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.resendTv)?.text = StringBuffer("${countdown}秒后重新获取验证码")
        findViewById<TextView>(R.id.resendTv)?.isEnabled = false
        findViewById<TextView>(R.id.voiceCodeTv)?.visibility = View.GONE
    }

    private fun resetResendButton() {
        findViewById<TextView>(R.id.resendTv)?.text = "重新获取短信验证码"
        findViewById<TextView>(R.id.resendTv)?.isEnabled = true
        // The voice-code link returns only for an empty nation code or "86".
        val isVoiceCodeVisual = TextUtils.isEmpty(nationCode) || TextUtils.equals(nationCode, "86")
        findViewById<TextView>(R.id.voiceCodeTv)?.visibility = if (isVoiceCodeVisual) View.VISIBLE else View.GONE
    }

    override fun onLogin(sender: IAccountService, type: LoginType) {
        // Fires for any AccountService login, including the one started in handleLoginResult.
        closeWithTransition()
    }

    override fun onUpdated(sender: IAccountService) {
    }

    override fun onLogout(sender: IAccountService) {
    }
}

fun VerificationCodeView.findFirstEditText(): EditText? {
    // getChildAt returns null for a missing index and the safe cast returns null for a
    // non-EditText, so callers get null in both cases.
    return getChildAt(0) as? EditText
}
