/*
 * This activity signs a user in by phone number, either by requesting an SMS code (loginMode 0) or
 * by submitting a password (loginMode 1). Text watchers and focus listeners on the phone and
 * password fields toggle the clear and eye icons and re-run isLoginInputValid, which reads
 * loginMode and the country-code label to enable or disable the submit button. Clicks go through
 * onClick; submitLogin either calls requestVerificationCode on the VerificationCodeViewModel or
 * loginWithCode on the LoginViewModel. onViewReady observes both view models' results to navigate
 * onward, log failures or map error codes through handleLoginResponse. The activity registers
 * itself with AccountService in onCreate, removes itself in onDestroy, and finishes when onLogin
 * fires.
 */
package com.bx.login.login

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.utils.BussinessUtil
import com.bx.core.utils.FastClickLimitUtil
import com.bx.core.utils.KeyBoardUtil
import com.bx.login.LoginAnalyticConstant
import com.bx.login.R
import com.bx.login.analytics.LoginAnalytics
import com.bx.login.bindphone.BindMobileActivity
import com.bx.login.logLoginFail
import com.bx.login.perfetchinfo.CountryPopWindow
import com.bx.login.repository.ApiResponse
import com.bx.login.repository.LoginResponseHandler
import com.bx.login.repository.model.CountryBean
import com.bx.login.repository.model.CountryResult
import com.bx.login.repository.model.SendCodeResult
import com.bx.login.tools.LoginTools
import com.bx.login.tools.SlideCode
import com.bx.login.utils.LoginUtils
import com.bx.login.view.MoblieEditText
import com.bx.login.viewmodel.LoginViewModel
import com.bx.login.viewmodel.VerificationCodeViewModel
import com.bx.repository.UserManager
import com.bx.repository.cache.sp.SPGeneralUtil
import com.bx.repository.model.newlogin.LoginResponseModel
import com.bx.repository.model.userinfo.BaseUserInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.android.keyboard.view.PanelFrameLayout
import com.velvatra.debugservice.DebugService
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * ARouter opens this screen by the path /login/entry, and onBackPressed leaves it by routing to
 * /login/home instead of the default back behaviour.
 */
@PageId(name = "PageId-7283C493")
@Route(path = "/login/entry")
class NewLoginActivity : BXBaseActivity(), AccountListener, View.OnClickListener {

    companion object

    /** 登录方式：0 短信登录，1 密码登录 */
    var loginMode = 0

    /**
     * Created on first access and scoped to this activity through ViewModelProvider. The
     * loginResult and country LiveData observed in onViewReady therefore belong to the same
     * instance that loginWithCode and loadCountries feed, and that instance survives configuration
     * changes.
     */
    private val _mLoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    /**
     * The same activity-scoped instance serves both sendCode and the sendCodeResult observer,
     * including the second code request fired from the dialog in handleLoginResponse.
     */
    private val _mSecondViewModel by lazy {
        ViewModelProvider(this).get(VerificationCodeViewModel::class.java)
    }

    /** 滑块校验 */
    var slideCode: SlideCode? = null

    /**
     * Never reassigned, so every call on this screen that takes a union type gets this value:
     * sendCode, BindMobileActivity.start, the perfectUserInfo route and the analytics type name.
     */
    private val unionType = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_new_login
    }

    /**
     * Styles the toolbar so the page shows through it: background colour 0 is fully transparent,
     * and -1 as an ARGB int is opaque white for the first item.
     */
    override fun loadData() {
        AppMethodBeat.i(34770);
        super.loadData()
        val luxToolbar = findViewById<LuxToolbar>(R.id.toolbar)!!
        if (luxToolbar != null) {
            enableLeftBackForActivity(luxToolbar, this)
            luxToolbar.setBackgroundColor(0)
            val item: ToolbarItem? = luxToolbar.getItem(0)
            if (item != null) {
                item.setColor(-1)
            }
            // The title and its debug-panel tap are set up only when isNotProductEnv() returns
            // false. The tap opens the debug panel only when isNotProductEnv() returns true.
            if (!BussinessUtil.isNotProductEnv()) {
                luxToolbar.setTitle(luxToolbar.getResources().getString(R.string.login_title))
                luxToolbar.setTitleColor(getResColor(R.color.login_title_color))
                // The click is reported to AutoTrackerHelper on every tap, whether or not the
                // debug menu opens.
                luxToolbar.titleView.setOnClickListener { view ->
                    if (BussinessUtil.isNotProductEnv()) {
                        DebugService.getInstance().openDebugMenu()
                    }
                    AutoTrackerHelper.onViewClick(view)
                }
            }
        }
        AppMethodBeat.o(34770);
    }

    /**
     * The watchers must be bound before restoreLastLoginState. That method may call
     * switchLoginMode, whose setText re-fires the phone watcher, and the watcher is what refreshes
     * the submit button for the restored mode.
     */
    override fun initView() {
        AppMethodBeat.i(34767)
        super.initView()
        YppTracker.addActivityParams(this, "device_id", LoginAnalyticConstant.getDeviceId())
        bindInputWatchers()
        restoreLastLoginState()
        initForgetPwd()
        KeyboardUtil.attach(this, findViewById<PanelFrameLayout>(R.id.panel_root))
        // Every tappable control on the form goes to the single onClick below, which switches on
        // the view id.
        findViewById<MoblieEditText>(R.id.phone_et)!!.setOnClickListener(this)
        findViewById<View>(R.id.phone_clear_iv)!!.setOnClickListener(this)
        findViewById<View>(R.id.password_et)!!.setOnClickListener(this)
        findViewById<View>(R.id.password_clear_iv)!!.setOnClickListener(this)
        findViewById<View>(R.id.password_show_iv)!!.setOnClickListener(this)
        findViewById<View>(R.id.country_code_layout)!!.setOnClickListener(this)
        findViewById<View>(R.id.login_commit)!!.setOnClickListener(this)
        findViewById<View>(R.id.switchControl)!!.setOnClickListener(this)
        AppMethodBeat.o(34767)
    }

    /** 短信/密码 表单校验 */
    private fun bindInputWatchers() {
        AppMethodBeat.i(34785);
        // The phone watcher does three things: it updates the clear icon, discards any stored
        // slider result, and in password mode moves focus to the password field once the number
        // looks complete.
        findViewById<MoblieEditText>(R.id.phone_et)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(34710);
                val phoneEditView = findViewById<EditText>(R.id.phone_et)!!
                // The clear icon appears only when the text is non-blank and the field has focus.
                // A programmatic setText while another field is focused therefore hides it.
                if (!s.isNullOrBlank() && phoneEditView != null && phoneEditView.isFocused) {
                    findViewById<View>(R.id.phone_clear_iv)?.visibility = View.VISIBLE
                }else{
                    findViewById<View>(R.id.phone_clear_iv)?.visibility = View.GONE
                }

                // Any edit to the number drops the earlier slider check, so a new number needs a
                // fresh one.
                slideCode = null
                val curPhone = LoginTools.normalizeText(s)
                // This only happens in password mode. Under +86, once the normalized text reaches
                // exactly 11 characters, focus jumps to the password field so the user can keep
                // typing without tapping.
                if (loginMode != 0) {
                    if (phoneEditView != null && phoneEditView.isFocused() && isPhoneNumberValid(curPhone)) {
                        phoneEditView.clearFocus()
                        findViewById<EditText>(R.id.password_et)?.requestFocus()
                    }
                }

                val passwordEditView = findViewById<EditText>(R.id.password_et)!!
                // The password text is read from its field here because the button's state depends
                // on both inputs, not just the one that changed.
                refreshLoginButton(s, passwordEditView.text)
                AppMethodBeat.o(34710);
            }
        })
        findViewById<EditText>(R.id.password_et)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(34720);
                val passwordEditView = findViewById<EditText>(R.id.password_et)!!
                // The clear icon and the active eye icon show only while the password field is
                // focused and non-blank.
                if (!s.isNullOrBlank() && passwordEditView != null && passwordEditView.isFocused) {
                    findViewById<View>(R.id.password_clear_iv)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.password_show_iv)?.setImageResource(R.drawable.login_password_eye_active)
                    findViewById<View>(R.id.password_show_iv)?.visibility = View.VISIBLE
                }else{
                    findViewById<View>(R.id.password_clear_iv)?.visibility = View.GONE
                    findViewById<ImageView>(R.id.password_show_iv)?.setImageResource(R.drawable.login_password_eye_normal)
                    // INVISIBLE rather than GONE keeps the eye icon's space in the layout, so the
                    // row does not shift as the password is typed or erased.
                    findViewById<View>(R.id.password_show_iv)?.visibility = View.INVISIBLE

                }

                val phoneEditView = findViewById<EditText>(R.id.phone_et)!!
                refreshLoginButton(phoneEditView.text, s)
                AppMethodBeat.o(34720);

            }
        })
        // These focus listeners mirror the watchers' visibility rules. Moving focus away hides the
        // icons even if no text changed, and focusing a filled field shows them again.
        findViewById<EditText>(R.id.phone_et)!!.setOnFocusChangeListener { _, hasFocus ->
            AppMethodBeat.i(34725);
            val close = findViewById<View>(R.id.phone_clear_iv)!!
            close?.visibility =
                if (hasFocus && !TextUtils.isEmpty(findViewById<MoblieEditText>(R.id.phone_et)!!.text)) {
                    View.VISIBLE
                }else{
                    View.GONE
                }
            AppMethodBeat.o(34725);
        }
        findViewById<EditText>(R.id.password_et)!!.setOnFocusChangeListener { _, hasFocus ->
            AppMethodBeat.i(34729);
            val delPassword = findViewById<View>(R.id.password_clear_iv)!!
            delPassword?.visibility = if (hasFocus && !TextUtils.isEmpty(findViewById<EditText>(R.id.password_et)?.text)) {
                View.VISIBLE
            }else{
                View.GONE
            }

            val hidePassword = findViewById<ImageView>(R.id.password_show_iv)!!
            hidePassword?.setImageResource(if (hasFocus && !TextUtils.isEmpty(findViewById<EditText>(R.id.password_et)?.text)) {
                R.drawable.login_password_eye_active
            }else{
                R.drawable.login_password_eye_normal
            })

            val hasHidePassword = findViewById<View>(R.id.password_show_iv)!!
            hasHidePassword?.visibility = if (hasFocus && !TextUtils.isEmpty(findViewById<EditText>(R.id.password_et)?.text)) {
                View.VISIBLE
            }else{
                View.INVISIBLE

            }
            AppMethodBeat.o(34729);
        }
        AppMethodBeat.o(34785);
    }

    /**
     * Maps a failed login response to a UI action by its code. 41209 shows a dialog whose confirm
     * button requests an SMS code. 41301 and 41303 only toast the message. 41307 opens
     * BindMobileActivity. Any other code, or a null response, goes to
     * LoginResponseHandler.showError with whatever ext and message exist.
     */
    private fun handleLoginResponse(
        activity: Activity,
        c: ApiResponse<LoginResponseModel>?
    ) {
        AppMethodBeat.i(34789);
        when (c?.code) {
            "41209" -> LoginTools.showDialogWithAction(
                activity,
                c.errorMsg,
                getResString(R.string.login_dialog_confirm)
            ) {
                AppMethodBeat.i(34743);
                // The request prefers server-supplied values and falls back to what is on screen.
                // The nation code comes from resolveNationCode, and the mobile comes from the
                // result or else the normalized phone field. The masked and encoded forms default
                // to empty strings when the result is absent.
                requestVerificationCode(
                    resolveNationCode(c.result),
                    c.result?.mobile ?: LoginTools.normalizeText(findViewById<MoblieEditText>(R.id.phone_et)!!.getText()),
                    c.result?.mobileHide ?: "",
                    c.result?.mobileEnc ?: "",
                    "",
                    unionType
                )
                AppMethodBeat.o(34743);
            }
            "41301", "41303" -> LuxToast.show(c.errorMsg)
            "41307" -> BindMobileActivity.start(activity, "4", "", unionType)
            else -> LoginResponseHandler.showError(activity, c?.ext, c?.errorMsg)
        }
        AppMethodBeat.o(34789);
    }

    /**
     * Returns the server's nationCode when the result is non-null and its code non-empty.
     * Otherwise it reads the code from the country label through LoginTools.getNationCode.
     */
    private fun resolveNationCode(result: LoginResponseModel?): String {
        AppMethodBeat.i(34801);
        var nationCode = when {
            result != null && !TextUtils.isEmpty(result.nationCode) -> result.nationCode
            else -> LoginTools.getNationCode(
                findViewById<TextView>(R.id.countryCodeTv)!!
            )
        }

        AppMethodBeat.o(34801);
        return nationCode
    }

    /** 优先取服务端返回的 mobileSign，否则取输入框中的号码 */
    private fun resolveMobileSign(commonResult: LoginResponseModel?): String {
        AppMethodBeat.i(34799);
        // switchLoginMode passes null, so for its analytics this always yields the normalized
        // phone field text.
        var mobileSign = when {
            commonResult != null && !TextUtils.isEmpty(commonResult.mobileSign) -> commonResult.mobileSign
            else -> LoginTools.normalizeText(
                findViewById<MoblieEditText>(R.id.phone_et)!!.getText()
            )
        }

        AppMethodBeat.o(34799);
        return mobileSign
    }

    /**
     * Compares the label text exactly with "+86". The label is written as "+" plus the saved code
     * in restoreLastLoginState, or as bean.countryCode from the picker, so the label's format
     * decides every China-specific length rule.
     */
    private fun isChinaMainland(): Boolean {
        AppMethodBeat.i(34758);
        val isChinaMainland = TextUtils.equals(
            findViewById<TextView>(R.id.countryCodeTv)!!.text,
            "+86"
        )

        AppMethodBeat.o(34758);
        return isChinaMainland
    }

    /**
     * Restores the country label from the "nation_code" preference, focuses the phone field and
     * opens the keyboard. When the "login_status" preference is false, it starts in password mode.
     */
    private fun restoreLastLoginState() {
        AppMethodBeat.i(34776);
        val nationCode = SPGeneralUtil.getInstance().get("nation_code", "")
        if (!TextUtils.isEmpty(nationCode)) {
            findViewById<TextView>(R.id.countryCodeTv)!!.text = "+$nationCode"
        }
        findViewById<EditText>(R.id.phone_et)!!.requestFocus()
        val loginStatus = SPGeneralUtil.getInstance().get("login_status", true)
        // loginMode is forced to 0 first because switchLoginMode flips the current mode. Starting
        // from 0 guarantees that the switch lands on password mode (1).
        if (loginStatus == false) {
            //记住登录状态
            loginMode = 0
            switchLoginMode()
        }
        KeyBoardUtil.showSoftInput(this, findViewById<MoblieEditText>(R.id.phone_et))
        AppMethodBeat.o(34776);
    }

    /**
     * The lambda tracks an analytics event when LoginUtils invokes it for the forgot-password
     * view.
     */
    private fun initForgetPwd() {
        AppMethodBeat.i(34773);
        LoginUtils.clearText(this, findViewById<TextView>(R.id.forgetPassword)!!) {
            AliyunAnalyticUtils.trackEvent("PageId-7283C493", "ElementId-ACDEHGEA")
        }
        AppMethodBeat.o(34773);
    }

    /**
     * Does nothing when the country list is null; otherwise it shows the picker anchored at the
     * bottom of the screen.
     */
    fun showCountryPicker(countryResult: CountryResult?) {
        AppMethodBeat.i(34812);
        countryResult ?: return
        val countryPopWindow = CountryPopWindow(this, countryResult)
        countryPopWindow.setOnCountryChooseListener(object :
            CountryPopWindow.OnCountryChooseListener {
            override fun onCountryChoose(bean: CountryBean) {
                AppMethodBeat.i(34754);
                // The label must be set before the button is re-evaluated below, because
                // isLoginInputValid reads isChinaMainland from this label rather than from the
                // chosen bean.
                findViewById<TextView>(R.id.countryCodeTv)!!.text =
                    bean.countryCode
                val isChinaMainland = TextUtils.equals(
                    bean.countryCode,
                    "+86"
                )
                // The input cap is 13 characters for +86 and 18 for any other country.
                findViewById<MoblieEditText>(R.id.phone_et)!!.setMaxLength(if (isChinaMainland) 13 else 18)
                // Choosing a country can change validity without any text edit. For example, a
                // 7-character number is valid elsewhere but not under +86, so the button is
                // recomputed here directly.
                findViewById<Button>(R.id.login_commit)!!.isEnabled =
                    isLoginInputValid(
                        findViewById<MoblieEditText>(R.id.phone_et)!!.text,
                        findViewById<EditText>(R.id.password_et)?.text ?: ""
                    )

                AppMethodBeat.o(34754);
            }

        })
        countryPopWindow.setPopupGravity(Gravity.BOTTOM)
        countryPopWindow.showPopupWindow()
        AppMethodBeat.o(34812);
    }

    /**
     * All listed view ids are handled here; ids without a branch only get the tracker call. Every
     * path ends by reporting the click to AutoTrackerHelper, including the early fast-click
     * return.
     */
    @TrackerDataInstrumented
    override fun onClick(v: View?) {
        AppMethodBeat.i(34793);
        if (v != null) {
            when (v.id) {
                R.id.phone_clear_iv -> {
                    findViewById<MoblieEditText>(R.id.phone_et)?.text?.clear()
                    findViewById<MoblieEditText>(R.id.phone_et)?.requestFocus()
                }
                R.id.password_clear_iv -> {
                    findViewById<EditText>(R.id.password_et)?.text?.clear()
                    findViewById<EditText>(R.id.password_et)?.requestFocus()
                }
                // The eye's selected state drives the transformation: selected shows plain text,
                // unselected masks it.
                R.id.password_show_iv -> {
                    findViewById<ImageView>(R.id.password_show_iv)!!.isSelected =
                        !findViewById<ImageView>(R.id.password_show_iv)!!.isSelected
                    if (findViewById<ImageView>(R.id.password_show_iv)!!.isSelected) {
                        //明文
                        findViewById<EditText>(R.id.password_et)!!.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    } else {
                        //密文
                        findViewById<EditText>(R.id.password_et)!!.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    // After the transformation changes, the field is redrawn and the cursor is put
                    // back at the end of any existing text.
                    findViewById<EditText>(R.id.password_et)!!.postInvalidate()
                    val text = findViewById<EditText>(R.id.password_et)!!.text
                    if (text?.isEmpty() == false) {
                        val spanText = text
                        Selection.setSelection(spanText, spanText.length)
                    }
                }
                // The keyboard is hidden before the picker can open. Rapid repeat taps are dropped
                // before loading. The list comes back through observeCountries in onViewReady,
                // which calls showCountryPicker.
                R.id.country_code_layout -> {
                    KeyBoardUtil.hideSoftInput(this)
                    if (FastClickLimitUtil.isFastClick()) {
                        AutoTrackerHelper.onViewClick(v)
                        AppMethodBeat.o(34793);
                        return
                    }
                    _mLoginViewModel.loadCountries()
                }

                R.id.login_commit -> { //登录
                    submitLogin()
                }
                R.id.switchControl -> {
                    switchLoginMode()
                }
            }
        }
        AutoTrackerHelper.onViewClick(v)
        AppMethodBeat.o(34793);
    }

    /**
     * A thin wrapper over sendCode. The two fixed string arguments are the same for both callers:
     * submitLogin in SMS mode and the 41209 dialog.
     */
    private fun requestVerificationCode(
        nationCode: String?,
        mobile: String,
        mobileHide: String?,
        mobileEnc: String?,
        unionKey: String,
        unionType: String?
    ) {
        AppMethodBeat.i(34797);
        _mSecondViewModel.sendCode(
            this,
            nationCode,
            mobile,
            mobileHide,
            mobileEnc,
            "1",
            "3",
            unionKey,
            unionType
        )
        AppMethodBeat.o(34797);
    }

    /**
     * The observers are registered with this activity as lifecycle owner, so results are delivered
     * only while it is active and stop after onDestroy.
     */
    override fun onViewReady() {
        AppMethodBeat.i(34786);
        super.onViewReady()

        // A null result is ignored. The result is tracked for analytics only in SMS mode, so a
        // code requested from the 41209 dialog in password mode is not tracked. On success it
        // hides the keyboard and hands over to the verification screen.
        _mSecondViewModel.sendCodeResult.observe(this, object : Observer<SendCodeResult?> {
            override fun onChanged(result: SendCodeResult?) {
                AppMethodBeat.i(34736);
                result ?: return
                if (loginMode == 0) {
                    LoginAnalytics.trackLoginResult(
                        "PageId-7283C493",
                        "ElementId-2BHGDADC", result.mobileSign, if (result.isResult) result.exist else null,
                        "", result.isResult
                    )
                }
                if (result.isResult) {
                    KeyBoardUtil.hideSoftInput(this@NewLoginActivity)
                    LoginResponseHandler.jumpToVerification(this@NewLoginActivity, result, _mSecondViewModel)
                } else if (result.responseResult != null) {
                    val loginType = LoginAnalytics.loginTypeName(unionType)
                    // The server's mobileSign is preferred for the failure log, with the
                    // normalized phone field used when that value is null or blank.
                    val mobile = when {
                        result.mobileSign.isNullOrBlank() -> LoginTools.normalizeText(
                            findViewById<MoblieEditText>(R.id.phone_et)!!.text
                        )
                        else -> result.mobileSign
                    }
                    logLoginFail(loginType, mobile, result.responseResult.getMsg())
                    _mSecondViewModel.handleSendCodeResult(this@NewLoginActivity, result)
                }
                AppMethodBeat.o(34736);
            }

        })

        // A response counts as success only when isSuccess is true and result is non-null. Success
        // then picks one of three paths: incomplete user info goes to perfectUserInfo, a user
        // without hasTimbre goes to choosevoice, and everyone else logs in through AccountService.
        _mLoginViewModel.loginResult.observe(this, object : Observer<ApiResponse<LoginResponseModel>?> {
            override fun onChanged(listApiResponse: ApiResponse<LoginResponseModel>?) {
                AppMethodBeat.i(34739);
                listApiResponse ?: return
                val loginUser = listApiResponse.result
                if (listApiResponse.isSuccess && loginUser != null) {
                    LoginAnalytics.trackLoginResult(
                        "PageId-7283C493",
                        "ElementId-B77ABG8F", loginUser.mobileSign, !(loginUser.userInfoAbsence),
                        "", true
                    )
                    // The response and access token are saved before any navigation, so the next
                    // screens can read the signed-in user from UserManager.
                    UserManager.getInstance().saveLoginResponse(listApiResponse.result)
                    UserManager.getInstance().saveAccessToken(listApiResponse.result!!.accessToken)
                    if (listApiResponse.result!!.userInfoAbsence) {//新手机号，用户信息不全
                        ARouter.getInstance().build("/login/perfectUserInfo").withString("unionType", unionType)
                            .navigation(this@NewLoginActivity)
                    } else if (!loginUser.hasTimbre) {//老用户无声音设置，引导新增
                        ARouter.getInstance().build("/login/choosevoice").navigation(this@NewLoginActivity)
                    } else {
                        // Logging in through AccountService is what can reach onLogin below, which
                        // finishes this screen.
                        AccountService.getInstance().login(
                            AccountService.getInstance().getService(BaseUserInfo::class.java),
                            LoginType.Login
                        )
                    }
                } else { //错误提示
                    // The failure branch logs the error with resolveMobileSign's fallback, tracks
                    // a failed result, then lets handleLoginResponse choose between the dialog,
                    // toast, bind screen or generic error.
                    val loginType = LoginAnalytics.loginTypeName(unionType)
                    logLoginFail(loginType, resolveMobileSign(listApiResponse.result), listApiResponse.errorMsg)
                    LoginAnalytics.trackLoginResult(
                        "PageId-7283C493",
                        "ElementId-B77ABG8F", listApiResponse.result?.mobileSign, false,
                        "", false
                    )
                    handleLoginResponse(this@NewLoginActivity, listApiResponse)
                }
                AppMethodBeat.o(34739);
            }

        })
        _mLoginViewModel.observeCountries(this, object : Observer<CountryResult?> {
            override fun onChanged(result: CountryResult?) {
                AppMethodBeat.i(34742);
                showCountryPicker(result)
                AppMethodBeat.o(34742);
            }

        })
        AppMethodBeat.o(34786);
    }

    /**
     * Taps within 1000 ms of the previous one are dropped. Mode 0 requests an SMS code with empty
     * masked, encoded and union-key values. Mode 1 submits the password through loginWithCode. Any
     * other mode value does nothing.
     */
    private fun submitLogin() {
        AppMethodBeat.i(34795);
        if (FastClickLimitUtil.checkFastClick(1000)) {
            return
        }
        when (loginMode) {
            0 -> { //短信登录
                requestVerificationCode(
                    LoginTools.getNationCode(findViewById<TextView>(R.id.countryCodeTv)),
                    LoginTools.normalizeText(
                        findViewById<MoblieEditText>(R.id.phone_et)!!.text
                    ),
                    "", "",
                    "", unionType
                )
            }
            1 -> { //密码登录
                val nationCode = LoginTools.getNationCode(findViewById<TextView>(R.id.countryCodeTv))
                val phone = LoginTools.normalizeText(
                    findViewById<MoblieEditText>(R.id.phone_et)!!.text
                )

                _mLoginViewModel.loginWithCode(
                    this,
                    nationCode,
                    phone,
                    findViewById<EditText>(R.id.password_et)?.text.toString().trim { it <= ' ' }
                )

            }
        }
        AppMethodBeat.o(34795);
    }

    /**
     * 短信登录能直接触发短信
     * 密码登录不能触发短信只做表单校验
     * */
    private fun refreshLoginButton(phoneChar: CharSequence?, passwordChar: CharSequence?) {
        AppMethodBeat.i(34782);
        findViewById<LuxButton>(R.id.login_commit)?.isEnabled = isLoginInputValid(phoneChar, passwordChar)
        AppMethodBeat.o(34782);
    }

    /**
     * Empty phone text fails at once. In mode 0 the password is ignored; in mode 1 it needs at
     * least 6 characters. Under +86 the phone must be exactly 11 characters and pass
     * isValidPhoneNumber. Elsewhere, 6 or more characters are enough. For example, "+44" with
     * "12345" fails, while with "123456" and mode 0 it passes.
     */
    private fun isLoginInputValid(phoneChar: CharSequence?, passwordChar: CharSequence?): Boolean {
        AppMethodBeat.i(34779);
        if (TextUtils.isEmpty(phoneChar)) {
            return false
        }
        val curPhone = LoginTools.normalizeText(phoneChar!!)
        val isChinaMainland = isChinaMainland()
        val pwdLengthValid = loginMode == 0 ||
                (!TextUtils.isEmpty(passwordChar) && passwordChar!!.length >= 6)
        val result = if (isChinaMainland)
            curPhone.length == 11 && BussinessUtil.isValidPhoneNumber(curPhone) && pwdLengthValid
        else
            curPhone.length >= 6 && pwdLengthValid
        AppMethodBeat.o(34779);
        return result
    }

    /**
     * Requires exact lengths: 11 characters under +86 and 15 elsewhere. For example, a
     * 12-character number under +86 returns false, so focus does not jump to the password field.
     */
    private fun isPhoneNumberValid(phoneNum: String?): Boolean {
        AppMethodBeat.i(34811);
        if (TextUtils.isEmpty(phoneNum)) {
            return false
        }

        val isChinaMainland = isChinaMainland()
        val result = (isChinaMainland && phoneNum?.length == 11) || (!isChinaMainland && phoneNum?.length == 15)
        AppMethodBeat.o(34811);
        return result
    }

    /**
     * Exceptions thrown while dispatching are swallowed, and result stays false. On ACTION_DOWN
     * the keyboard is hidden only if the focused view is an EditText, the touch falls outside it,
     * and nothing consumed the event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        AppMethodBeat.i(34804);
        var result = false

        try {
            result = super.dispatchTouchEvent(ev)
        } catch (ex: Exception) {
            //忽略分发过程中的异常
        }

        if (ev.action === MotionEvent.ACTION_DOWN) {
            if (isTouchOutsideEditText(currentFocus, ev) && !result) {
                KeyBoardUtil.hideSoftInput(this)
            }
        }
        AppMethodBeat.o(34804);
        return result
    }

    /**
     * A null focus or a focused view that is not an EditText returns false, leaving the keyboard
     * alone. The bounds checks are strict, so a touch exactly on an edge counts as outside.
     */
    private fun isTouchOutsideEditText(v: View?, ev: MotionEvent): Boolean {
        AppMethodBeat.i(34805);
        if (v == null) {
            AppMethodBeat.o(34805);
            return false
        }

        if (v is EditText) {
            val inputLocation = intArrayOf(0, 0)
            v.getLocationInWindow(inputLocation)
            val left = inputLocation[0]
            val top = inputLocation[1]
            val bottom = top + v.height
            val right = left + v.width
            val result =
                !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
            AppMethodBeat.o(34805);
            return result
        }

        AppMethodBeat.o(34805);
        return false
    }

    /**
     * super.onBackPressed is not called. greenChannel skips ARouter interceptors, and this screen
     * finishes only in onArrival, so a failed navigation leaves it open.
     */
    override fun onBackPressed() {
        AppMethodBeat.i(34815);
        KeyBoardUtil.hideSoftInput(this)
        ARouter.getInstance().build("/login/home").greenChannel()
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    AppMethodBeat.i(34753);
                    finish()
                    AppMethodBeat.o(34753);
                }

            })
        AppMethodBeat.o(34815);
    }


    /**
     * setTheme must run before super.onCreate so the theme applies to the views created during it.
     * The listener added here is removed in onDestroy, keeping registration paired with this
     * activity's lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34760);
        setTheme(R.style.LoginTheme)
        super.onCreate(savedInstanceState)

        AccountService.getInstance().addListener(this)
        AppMethodBeat.o(34760);
    }

    override fun onDestroy() {
        AppMethodBeat.i(34803);
        super.onDestroy()
        AccountService.getInstance().removeListener(this)
        AppMethodBeat.o(34803);
    }

    /**
     * Any login reported by AccountService closes this screen, whichever path triggered it.
     */
    override fun onLogin(sender: IAccountService, type: LoginType) {
        AppMethodBeat.i(34807);
        finish()
        AppMethodBeat.o(34807);
    }

    /**
     * Logout and update events are deliberately ignored on this screen.
     */
    override fun onLogout(sender: IAccountService) {
        AppMethodBeat.i(34809);

        AppMethodBeat.o(34809);
    }

    override fun onUpdated(sender: IAccountService) {
        AppMethodBeat.i(34810);

        AppMethodBeat.o(34810);
    }

    /**
     * Always returns false; unlike its neighbours it does not override anything.
     */
    fun enableSwipeBack(): Boolean {
        return false
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Flips between the two modes. Going to password mode shows the password row and forgot link.
     * Going to SMS mode hides them. Both directions update the switch and button labels and send
     * an analytics event with the current number.
     */
    private fun switchLoginMode() {
        AppMethodBeat.i(34798);
        val originalMobile = findViewById<MoblieEditText>(R.id.phone_et)!!.text

        if (loginMode == 0) {
            //短信登录转密码登录
            findViewById<TextView>(R.id.switchControl)!!.text =
                getResString(R.string.login_switch_to_code)
            findViewById<RelativeLayout>(R.id.password_layout)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.forgetPassword)!!.visibility = View.VISIBLE
            loginMode = 1
            findViewById<LuxButton>(R.id.login_commit)!!.text =
                getResString(R.string.login_button_login)
            val properties = HashMap<String, String>(2)
            properties["device_id"] = LoginAnalyticConstant.getDeviceId()
            properties["mobile"] = resolveMobileSign(null)
            AliyunAnalyticUtils.trackEventWithProps(
                "PageId-7283C493",
                "ElementId-5H9648B9", properties
            )
            // If the number is already complete, the keyboard opens on the password field and the
            // method returns early, skipping the phone-field focus and cursor steps below.
            if (isPhoneNumberValid(LoginTools.normalizeText(originalMobile))) {
                KeyBoardUtil.showSoftInput(
                    this,
                    findViewById<EditText>(R.id.password_et)
                )
                // Re-setting the same text re-fires the phone watcher, which re-evaluates the
                // button under the new loginMode and clears slideCode.
                findViewById<MoblieEditText>(R.id.phone_et)!!.setText(
                    findViewById<MoblieEditText>(R.id.phone_et)!!.text.toString()
                )
                AppMethodBeat.o(34798);
                return
            }


        } else {  //密码登录转短信登录
            findViewById<TextView>(R.id.switchControl)!!.text =
                getResString(R.string.login_switch_to_password)
            findViewById<RelativeLayout>(R.id.password_layout)!!.visibility = View.GONE
            findViewById<TextView>(R.id.forgetPassword)!!.visibility = View.GONE
            loginMode = 0
            findViewById<LuxButton>(R.id.login_commit)!!.text =
                getResString(R.string.login_button_get_code)
            val properties = HashMap<String, String>(2)
            properties["device_id"] = LoginAnalyticConstant.getDeviceId()
            properties["mobile"] = resolveMobileSign(null)
            AliyunAnalyticUtils.trackEventWithProps(
                "PageId-7283C493",
                "ElementId-23DGB7B6", properties
            )
        }
        KeyBoardUtil.showSoftInput(
            this,
            findViewById<MoblieEditText>(R.id.phone_et)
        )
        // As above, setText re-runs the watcher so the button reflects the new mode's password
        // rule.
        findViewById<MoblieEditText>(R.id.phone_et)!!.setText(
            findViewById<MoblieEditText>(R.id.phone_et)!!.text.toString()
        )
        // setText leaves the cursor at the start, so it is moved back to the end of the number.
        findViewById<MoblieEditText>(R.id.phone_et)!!.setSelection(
            findViewById<MoblieEditText>(R.id.phone_et)!!.text!!.length
        )
        AppMethodBeat.o(34798);
    }
}
