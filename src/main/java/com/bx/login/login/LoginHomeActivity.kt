/*
 * Shows the login landing screen: one large button for a channel picked from the stored previous
 * login type, a row of icons for the other usable channels, and an agreement checkbox that must be
 * ticked before any channel starts. WeChat results arrive as a WXLoginEvent on EventBus, and QQ
 * results come through onActivityResult and onQQLoginComplete. Both set unionType and unionKey and
 * then call loginViewModel.loginWithPhone. The observer in observeViewModels saves the session and
 * routes onward, or passes failures to handleLoginResponse. onLogin from AccountService finishes
 * the screen, so the registrations made in onCreate must stay paired with the removals in
 * onDestroy.
 */
package com.bx.login.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.common.BXDialogHelp
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.event.WXLoginEvent
import com.bx.core.ui.DialogTransform
import com.bx.core.utils.BussinessUtil
import com.bx.core.utils.FastClickLimitUtil
import com.bx.core.utils.H5CompatNavigator
import com.bx.core.utils.JsonUtil
import com.bx.core.utils.KeyBoardUtil
import com.bx.login.LoginAnalyticConstant
import com.bx.login.LoginManager
import com.bx.login.LoginViewUtils
import com.bx.login.R
import com.bx.login.analytics.LoginAnalytics
import com.bx.login.bindphone.BindMobileActivity
import com.bx.login.logLoginFail
import com.bx.login.onekey.OneKeyLoginHelper
import com.bx.login.repository.ApiResponse
import com.bx.login.repository.LoginResponseHandler
import com.bx.login.repository.model.SendCodeResult
import com.bx.login.tools.LoginTools
import com.bx.login.viewmodel.LoginViewModel
import com.bx.login.viewmodel.VerificationCodeViewModel
import com.bx.repository.BxAppInfoHelper
import com.bx.repository.UserManager
import com.bx.repository.cache.sp.SPGeneralUtil
import com.bx.repository.model.newlogin.LoginResponseModel
import com.bx.repository.model.userinfo.BaseUserInfo
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLifecycle
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.thirdparty.thirdLogin.IQQLoginListener
import com.bx.thirdparty.thirdLogin.QQLoginHelper
import com.bx.thirdparty.thirdLogin.QQUiListener
import com.bx.thirdparty.thirdLogin.ThirdLoginListener
import com.bx.thirdparty.thirdLogin.WechatLoginHelper
import com.tencent.tauth.Tencent
import com.elralix.ui.util.ActivityUtils
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.utils.getResDrawable
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ListUtils
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

@SorakaLifecycle(pageName = "LoginHomeActivity")
@PageId(name = "PageId-2C883753")
@Route(path = "/login/home")
class LoginHomeActivity : BXBaseActivity(), IQQLoginListener, ThirdLoginListener, AccountListener {

    /**
     * Built lazily with this activity in both arguments. onActivityResult hands it to the Tencent
     * SDK, and qqLogin passes it to QQLoginHelper.
     */
    private val qqUiListener: QQUiListener by lazy { QQUiListener(this@LoginHomeActivity, this@LoginHomeActivity) }
    private var loadingDialog: Dialog? = null
    private var popupWindow: PopupWindow? = null
    private var messageDialog: Dialog? = null
    /**
     * ViewModelProvider scopes both view models to this activity, so the observers attached in
     * observeViewModels keep the same instances across configuration changes.
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this@LoginHomeActivity).get(LoginViewModel::class.java)
    }
    private val verificationCodeViewModel: VerificationCodeViewModel by lazy {
        ViewModelProvider(this@LoginHomeActivity).get(VerificationCodeViewModel::class.java)
    }
    /**
     * These are set by onQQLoginComplete (type "2", key is the access token) and onWXLoginEvent
     * (type "1", key is the code) before loginWithPhone runs. The result observer and
     * handleLoginResponse read them later for routing and analytics. unionType stays "" until a
     * third-party login sets it.
     */
    private var unionKey: String? = null
    private var unionType: String = ""

    override fun getLayoutId() = R.layout.activity_login_home

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun isLightStatusBar() = false

    /**
     * The order is tracking, then the agreement text, then the login buttons, then the observers,
     * then the one-off message dialog. The buttons need the checkbox that initProtocolText wires
     * up.
     */
    override fun initView() {
        super.initView()
        YppTracker.addActivityParams(this, "device_id", LoginAnalyticConstant.getDeviceId())
        val pageParams = HashMap<String, String>(1)
        pageParams["device_id"] = LoginAnalyticConstant.getDeviceId()
        AliyunAnalyticUtils.trackEventWithProps("PageId-2C883753", "ElementId-9AGDD76D", pageParams)
        initProtocolText()
        initLoginButtons()
        observeViewModels()
        showMessageDialog()
    }

    private fun observeViewModels() {
        // A successful send opens the verification step. Any other result goes back to the view
        // model to handle. Null emissions are ignored.
        verificationCodeViewModel.sendCodeResult.observe(this@LoginHomeActivity, Observer { result: SendCodeResult? ->
            if (result != null) {
                if (result.isResult) {
                    LoginResponseHandler.jumpToVerification(this@LoginHomeActivity, result, verificationCodeViewModel)
                } else {
                    verificationCodeViewModel.handleSendCodeResult(this@LoginHomeActivity, result)
                }
            }
        })
        // On success the session is saved before routing. A missing profile goes to profile
        // completion with unionType. A missing timbre goes to voice selection. Otherwise
        // AccountService.login runs, and the onLogin callback this activity receives finishes it.
        // Failures also come here when isSuccess is false or result is null.
        loginViewModel.loginResult.observe(this@LoginHomeActivity, Observer { response: ApiResponse<LoginResponseModel>? ->
            if (response != null) {
                val loginResult: LoginResponseModel? = response.result
                if (response.isSuccess && loginResult != null) {
                    UserManager.getInstance().saveLoginResponse(loginResult)
                    UserManager.getInstance().saveAccessToken(loginResult.accessToken)
                    if (loginResult.userInfoAbsence) {
                        ARouter.getInstance().build("/login/perfectUserInfo").withString("unionType", unionType).navigation(this@LoginHomeActivity)
                    } else {
                        if (!loginResult.hasTimbre) {
                            ARouter.getInstance().build("/login/choosevoice").navigation(this@LoginHomeActivity)
                        } else {
                            val info: BaseUserInfo? = AccountService.getInstance().getService(BaseUserInfo::class.java)
                            AccountService.getInstance().login(info, LoginType.Login)
                        }
                    }
                    // This is tracked after the success branch whichever screen it routed to. The
                    // fourth argument is true when the profile is complete.
                    LoginAnalytics.trackLoginResult("PageId-2C883753",
                            "ElementId-EG9EB6B3", loginResult.mobileSign, !loginResult.userInfoAbsence, unionType, true)
                } else {
                    handleLoginResponse(this@LoginHomeActivity, response)
                    LoginAnalytics.trackLoginResult("PageId-2C883753",
                            "ElementId-EG9EB6B3", if (loginResult != null) loginResult.mobileSign else " ", null, unionType, false)
                }
            }
        })
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Logs the failure first, then branches on the server code. A null response has a null code
     * and falls to the generic error branch.
     */
    private fun handleLoginResponse(activity: Activity, response: ApiResponse<LoginResponseModel>?) {
        val logType = LoginAnalytics.loginTypeName(unionType)
        logLoginFail(logType, response?.result?.mobileSign, response?.errorMsg)

        when (response?.code) {
            "41307" -> {
                // The one-key route needs both the remote switch and
                // OneKeyLoginHelper.isOneKeyEnabled. If either is false, the mobile-binding screen
                // opens with the same unionKey and unionType.
                if (ConfigService.getInstance().getBoolean("oneKeyLoginSwitch", false) && OneKeyLoginHelper.isOneKeyEnabled) {
                    ARouter.getInstance().build("/login/sim").withInt("sim_type", 1).withString("unionKey", unionKey).withString("unionType", unionType).greenChannel().navigation()
                } else {
                    BindMobileActivity.start(this, "4", unionKey, unionType)
                }
            }

            "41209" -> {
                showAccountMergeTip(activity, response)
            }

            else -> {
                LoginResponseHandler.showError(this, response?.ext, response?.errorMsg)
            }
        }
    }

    private fun showAccountMergeTip(activity: Activity, response: ApiResponse<LoginResponseModel>?) {
        // The dialog's action resends a code to the mobile fields carried in the failed response.
        // Any of those fields may be null when response or result is null.
        LoginTools.showDialogWithAction(activity, response?.errorMsg, getResString(R.string.login_send_code), Runnable {
            val result: LoginResponseModel? = response?.result
            verificationCodeViewModel.sendCode(this@LoginHomeActivity, result?.nationCode,
                    result?.mobile, result?.mobileHide, result?.mobileEnc, "1", "3", unionKey, unionType)
        })
    }

    /**
     * Shows a dialog only when LoginManager.token is non-blank, using that value as the title and
     * a fixed notice as the message. Setting the token to "" right after reading it means later
     * calls show nothing until something sets it again.
     */
    private fun showMessageDialog() {
        val message = LoginManager.token
        if (!message.isNullOrBlank()) {
            val title = LoginManager.token
            LoginManager.token = ""
            val builder = LuxAlertDialog.Builder(this)
            builder.setMessage(getString(R.string.login_notice))
            builder.setTitle(title)
            builder.setPositiveButton(getString(R.string.login_confirm), null)
            messageDialog = builder.create()
            messageDialog?.show()
        }
    }

    private fun initProtocolText() {
        // The spans use fixed character offsets (7–12 and 14–19) into the login_agreement string.
        // If that text or a translation changes length or wording, the clickable ranges must be
        // moved to match.
        val span = SpannableStringBuilder(getString(R.string.login_agreement))

        span.setSpan(LoginViewUtils.createGrayLinkSpan(View.OnClickListener {
            H5CompatNavigator.open(this@LoginHomeActivity, getResString(R.string.login_user_agreement),
                    "https://docs.example/release-2323/3735?theme=%23FFFFFF")
        }), 7, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        span.setSpan(LoginViewUtils.createGrayLinkSpan(View.OnClickListener {
            H5CompatNavigator.open(this@LoginHomeActivity, getResString(R.string.login_privacy_policy),
                    "https://docs.example/release-2323/3734?theme=%23FFFFFF")
        }), 14, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod lets the clickable spans receive taps. The span text must be set on
        // the same TextView.
        findViewById<TextView>(R.id.agreementText)?.movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.agreementText)?.setText(span)

        LoginManager.setDebugMode(false)
        // A tap on the text outside the links toggles the checkbox.
        findViewById<TextView>(R.id.agreementText)!!.setOnClickListener(View.OnClickListener {
            val agreement = findViewById<CheckBox>(R.id.checkbox)!!
            agreement.setChecked(!findViewById<CheckBox>(R.id.checkbox)!!.isChecked())
        })

        // Ticking the box removes the agreement popup that showAgreementTip may have opened.
        // Unticking does nothing here.
        findViewById<CheckBox>(R.id.checkbox)!!.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                dismissPopup()
            }
        }
    }

    /**
     * Clearing the field lets showPopup build a fresh window next time. Otherwise its isShowing
     * check would keep looking at the dismissed one.
     */
    private fun dismissPopup() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    /**
     * The big button shows WeChat for both the default and WeChat modes, QQ for QQ mode, and phone
     * otherwise. Its click runs through runIfAgreed via setLoginButton.
     */
    private fun initLoginButtons() {
        val mode = loginMode
        when (mode) {
            LOGIN_MODE_DEFAULT, LOGIN_MODE_WECHAT -> {
                setLoginButton("微信登录", getResDrawable(R.drawable.ic_login_button_wechat)) { wechatLogin() }
            }
            LOGIN_MODE_QQ -> {
                setLoginButton("QQ登录", getResDrawable(R.drawable.ic_login_button_qq)) { qqLogin() }
            }
            else -> setLoginButton("手机号登录", getResDrawable(R.drawable.ic_login_button_phone)) { phoneLogin() }
        }
        addLoginIcons()
    }

    /**
     * Spreads the icons evenly across the screen width. For example, a 1080 px screen, 120 px
     * icons and 2 buttons give a margin of (1080 − 240) / 3 = 280. Each icon gets 280 px on its
     * left, which leaves 280 px after the last one. An empty list adds nothing.
     */
    private fun addLoginIcons() {
        val buttons: List<LoginButton> = getLoginButtons()
        if (ListUtils.isEmpty(buttons)) return
        val count = buttons.size
        val width = getDimensionPixelSize(R.dimen.login_icon_size)
        val margin: Int = (LuxScreenUtil.getScreenWidth() - width * count) / (count + 1)
        for (button in buttons) {
            val imageView = ImageView(this)
            val params = LinearLayout.LayoutParams(width, width)
            params.leftMargin = margin
            imageView.setImageDrawable(button.icon)
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            imageView.setOnClickListener(View.OnClickListener {
                // Clicks within 1000 ms of the last one are dropped, so a channel does not start
                // twice.
                if (FastClickLimitUtil.checkFastClick(1000)) return@OnClickListener
                button.click()
            })
            (findViewById<View>(R.id.loginIconLayout) as LinearLayout).addView(imageView, params)
        }
    }

    /**
     * Leaves out the channel already shown on the big button. Phone is skipped in phone mode.
     * WeChat is skipped in WeChat and default modes, which both show WeChat on the big button.
     * WeChat and QQ are also added only when available. Each icon's action is wrapped in
     * runIfAgreed.
     */
    private fun getLoginButtons(): List<LoginButton> {
        val buttons = ArrayList<LoginButton>()
        if (LOGIN_MODE_PHONE != loginMode) {
            buttons.add(LoginButton(getResDrawable(R.drawable.ic_login_phone)) { runIfAgreed { phoneLogin() } })
        }
        if (LOGIN_MODE_WECHAT != loginMode && loginMode != LOGIN_MODE_DEFAULT && isWechatLoginAvailable) {
            buttons.add(LoginButton(getResDrawable(R.drawable.ic_login_wechat)) { runIfAgreed { wechatLogin() } })
        }
        if (LOGIN_MODE_QQ != loginMode && isQqLoginAvailable) {
            buttons.add(LoginButton(getResDrawable(R.drawable.ic_login_qq)) { runIfAgreed { qqLogin() } })
        }
        return buttons
    }

    /**
     * Reads what savePreviousLoginType stored, and falls back to 0 when nothing was saved. That
     * maps to the default mode in loginMode.
     */
    private val previousLoginType: Int?
        get() = SPGeneralUtil.getInstance().get("previous_login_type", 0)

    /**
     * The drawable bounds are set to a square of login_button_icon_size. The click handler applies
     * the same 1000 ms fast-click guard as the icons, then requires the agreement.
     */
    private fun setLoginButton(text: CharSequence?, drawable: Drawable?, action: () -> Unit) {
        val tvLogin = findViewById<TextView>(R.id.loginButtonText)!!
        tvLogin.text = text
        val size = getDimensionPixelSize(R.dimen.login_button_icon_size)
        drawable?.setBounds(0, 0, size, size)
        findViewById<FrameLayout>(R.id.loginButton)!!.setOnClickListener(View.OnClickListener {
            if (FastClickLimitUtil.checkFastClick(1000)) return@OnClickListener
            runIfAgreed(action)
        })
    }

    // Main button follows the previous login type while that channel is still usable, else phone login
    private val loginMode: Int
        get() {
            // For example, a stored 2 with QQ not installed gives LOGIN_MODE_PHONE. A stored 3,
            // the phone mode's own value, matches no branch and also gives phone.
            val loginType = previousLoginType
            if (loginType != null && loginType == 0) {
                return if (isWechatLoginAvailable) LOGIN_MODE_DEFAULT else LOGIN_MODE_PHONE
            } else if (loginType != null && loginType == 1) {
                return if (isWechatLoginAvailable) LOGIN_MODE_WECHAT else LOGIN_MODE_PHONE
            } else if (loginType != null && loginType == 2) {
                return if (isQqLoginAvailable) LOGIN_MODE_QQ else LOGIN_MODE_PHONE
            }
            return LOGIN_MODE_PHONE
        }

    private val isQqLoginAvailable: Boolean
        get() {
            // Needs the QQ app installed and an environment name other than the excluded
            // "bx-google-play" build. The same rule gates WeChat below.
            return QQLoginHelper.getInstance().isQQInstalled(this) && BxAppInfoHelper.getInstance().environmentName != "bx-google-play"
        }

    private val isWechatLoginAvailable: Boolean
        get() {
            return WechatLoginHelper.getInstance().isWxInstalled && BxAppInfoHelper.getInstance().environmentName != "bx-google-play"
        }

    private fun showAgreementTip() {
        showPopup()
        playSpringAnimation()
    }

    /**
     * Only request code 11101 is forwarded to the Tencent SDK along with qqUiListener. Every
     * result still reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqUiListener)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Registering with AccountService lets onLogin finish this screen. Registering with EventBus
     * is required for onWXLoginEvent to be delivered. Both are undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountService.getInstance().addListener(this)
        EventBus.getDefault().register(this)
        PhonePermission.requestPermission(this)
    }

    override fun onResume() {
        super.onResume()
        KeyBoardUtil.hideKeyboard(this)
    }

    /**
     * The dialogs and popup are dismissed before super.onDestroy so no window stays attached to a
     * destroyed activity. The helpers are released, and the EventBus and AccountService
     * registrations from onCreate are removed.
     */
    override fun onDestroy() {
        WechatLoginHelper.getInstance().release()
        QQLoginHelper.getInstance().release()
        EventBus.getDefault().unregister(this)

        loadingDialog?.dismiss()
        messageDialog?.dismiss()
        dismissPopup()

        super.onDestroy()
        AccountService.getInstance().removeListener(this)
    }

    /**
     * Ignores messages once the activity is destroyed and ignores null or empty text.
     */
    override fun onShowMessage(s: String?) {
        if (ActivityUtils.isDestroyed(this) || s.isNullOrEmpty()) {
            return
        }
        LuxToast.show(s)
    }

    override fun onEvent(context: Context, s: String) {

    }

    /**
     * Fails with a toast and a "fail" event when openid, access_token or expires_in is missing. If
     * all three are non-empty, the access token becomes unionKey and is sent to loginWithPhone.
     * "Success" here is tracked when the request is made, not when the server replies.
     */
    override fun onQQLoginComplete(values: JSONObject) {
        if (ActivityUtils.isDestroyed(this)) {
            return
        }
        if (values.length() <= 0 || !values.has("openid") || !values.has("access_token") || !values.has("expires_in")) {
            LuxToast.show(getResString(R.string.login_qq_auth_fail))
            trackLoginResult("qq", false)
            return
        }
        val openId = JsonUtil.getString(values, "openid")
        val accessToken = JsonUtil.getString(values, "access_token")
        val expireTime = JsonUtil.getString(values, "expires_in")
        if (BussinessUtil.isNonEmptyString(openId) && BussinessUtil.isNonEmptyString(accessToken)
                && BussinessUtil.isNonEmptyString(expireTime)) {
            unionType = "2"
            unionKey = accessToken
            loginViewModel.loginWithPhone(this, accessToken, unionType)
            trackLoginResult("qq", true)
        } else {
            trackLoginResult("qq", false)
        }
    }

    override fun onUpdated(iAccountService: IAccountService) {

    }

    /**
     * Reached after AccountService login, including the one started from the result observer. It
     * closes the login screen.
     */
    override fun onLogin(iAccountService: IAccountService, loginType: LoginType) {
        finish()
    }

    override fun onLogout(iAccountService: IAccountService) {

    }

    /**
     * Delivered on the main thread, so the LiveData-driven login can start directly. The WeChat
     * code becomes unionKey, and success is tracked at request time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginEvent(wxLoginEvent: WXLoginEvent?) {
        if (wxLoginEvent != null) {
            unionType = "1"
            unionKey = wxLoginEvent.code
            loginViewModel.loginWithPhone(this, wxLoginEvent.code, unionType)

            trackLoginResult("weixin", true)
        }
    }

    /**
     * Pairs an icon with its click action for addLoginIcons. Equality compares both the drawable
     * and the action object.
     */
    class LoginButton(val icon: Drawable?, val click: () -> Unit) {
        override fun equals(other: Any?): Boolean {
            return this === other || other is LoginButton && icon == other.icon && click == other.click
        }

        override fun hashCode(): Int {
            var result = icon?.hashCode() ?: 0
            result = 31 * result + click.hashCode()
            return result
        }

        override fun toString(): String {
            return "LoginButton(icon=$icon, click=$click)"
        }
    }

    /**
     * Runs the action only while the agreement box is ticked, then unticks it, so every later
     * login attempt needs the box ticked again. When the box is unticked, the popup and shake play
     * instead.
     */
    private fun runIfAgreed(action: () -> Unit) {
        if (!findViewById<CheckBox>(R.id.checkbox)!!.isChecked) {
            showAgreementTip()
        } else {
            action()
            findViewById<CheckBox>(R.id.checkbox)!!.isChecked = false
        }
    }

    private fun showPopup() {
        // Returns early while a popup is already showing, so repeated taps do not stack windows.
        // The popup is 124×38 dp and anchored below the checkbox.
        if (popupWindow?.isShowing == true) return

        popupWindow = PopupWindow(FrameLayout(this), dpToPx(124), dpToPx(38)).apply {
            setBackgroundDrawable(getResDrawable(R.drawable.bg_agreement_popup))
            showAsDropDown(findViewById<CheckBox>(R.id.checkbox))
        }
    }

    /**
     * Starts the agreement row 15 dp to the left and lets a spring pull it back to 0. A damping
     * ratio of 0.5 is below 1, so it overshoots and oscillates briefly before settling. Stiffness
     * 1500 keeps the shake short.
     */
    private fun playSpringAnimation() {
        val contentView: LinearLayout = findViewById(R.id.agreementLayout)!!
        val animation = SpringAnimation(contentView, DynamicAnimation.TRANSLATION_X)
        val spring = SpringForce().apply {
            setFinalPosition(0f)
            setDampingRatio(0.5f)
            setStiffness(1500f)
        }

        with(animation) {
            setSpring(spring)
            setStartValue(-dpToPx(15).toFloat())
            start()
        }
    }

    /**
     * Stores phone as the previous type first. With the remote switch off it goes straight to the
     * entry page. Otherwise it tries one-key login, and its callback dismisses the loading dialog
     * and opens the SIM page on success or the entry page on failure.
     */
    private fun phoneLogin() {
        savePreviousLoginType(LOGIN_MODE_PHONE)
        val oneKeyLoginEnable =ConfigService.getInstance().getBoolean("oneKeyLoginSwitch",false)
        LogUtil.info(
            "OneKeyLoginHelper",
            "oneKeyLoginSwitch:$oneKeyLoginEnable, isPreGetPhoneSuccess: ${OneKeyLoginHelper.isOneKeyEnabled}"
        )
        trackLoginTypeClick("mobile")
        if(!oneKeyLoginEnable){
            ARouter.getInstance().build("/login/entry")
                .greenChannel().navigation()
            Soraka.error("QuickLogin", "quickLogin", "手机号登录-switchFail", "switchFail")
            return
        }
        loadingDialog = BXDialogHelp.createLoadingDialog(this)

        val result = OneKeyLoginHelper.tryOneKeyLogin { state ->
            if (!ActivityUtils.isDestroyed(this)) {
                loadingDialog?.dismiss()
            }
            if (state) {
                ARouter.getInstance().build("/login/sim")
                    .greenChannel().navigation()
                Soraka.error("QuickLogin", "quickLogin", "进入一键登录", "success")
            } else {
                ARouter.getInstance().build("/login/entry")
                    .greenChannel().navigation()
                val map = mapOf<String, String>(Pair("failReason", "参考scene：Login event：PreLogin"))
                Soraka.error("QuickLogin", "quickLogin", "手机号登录-preLoginFail", "preLoginFail", map)
            }
        }

        // The loading dialog is shown only when tryOneKeyLogin returns false. When it returns true
        // the dialog is created but never shown.
        if (!result) loadingDialog?.show()
    }

    private fun wechatLogin() {
        savePreviousLoginType(LOGIN_MODE_WECHAT)
        // Exceptions from starting the WeChat login are only logged. The click is tracked either
        // way.
        try {
            WechatLoginHelper.getInstance().login(this)
        } catch (e: Exception) {
            LogUtil.e(TAG, e.message)
        }
        trackLoginTypeClick("weixin")
    }

    private fun qqLogin() {
        savePreviousLoginType(LOGIN_MODE_QQ)
        QQLoginHelper.getInstance().login(this@LoginHomeActivity, qqUiListener)
        trackLoginTypeClick("qq")
    }

    /**
     * The stored value is read back by previousLoginType the next time the screen opens. For
     * WeChat or QQ, a 5-second timer composed with DialogTransform is added to the view model's
     * disposables so it is disposed with the view model.
     */
    private fun savePreviousLoginType(type: Int) {
        SPGeneralUtil.getInstance().put("previous_login_type", type)
        if (type != LOGIN_MODE_PHONE) {
            loginViewModel.addDisposable(Flowable.timer(5, TimeUnit.SECONDS)
                    .compose(DialogTransform(this)).subscribe())
        }
    }

    private fun trackLoginTypeClick(loginType: String) {
        val pageParams = HashMap<String, String>(2)
        pageParams["login_type"] = loginType
        pageParams["device_id"] = LoginAnalyticConstant.getDeviceId()
        AliyunAnalyticUtils.trackEventWithProps("PageId-2C883753", "ElementId-B34749CE", pageParams)
    }

    /**
     * The result value is "success" or "fail", sent with the login type and device id.
     */
    private fun trackLoginResult(loinType: String, success: Boolean) {
        val pageParams = HashMap<String, String>(3)
        pageParams["login_type"] = loinType
        pageParams["result"] = if (success) "success" else "fail"
        pageParams["device_id"] = LoginAnalyticConstant.getDeviceId()
        AliyunAnalyticUtils.trackEventWithProps("PageId-2C883753", "ElementId-FG62274H", pageParams)
    }

    /**
     * The LOGIN_MODE values are also what savePreviousLoginType persists. loginMode only maps
     * stored 0, 1 and 2, so 3 and any other value fall back to phone.
     */
    companion object {
        private const val TAG = "LoginHomeActivity"
        private const val LOGIN_MODE_DEFAULT = 0
        private const val LOGIN_MODE_WECHAT = 1
        private const val LOGIN_MODE_QQ = 2
        private const val LOGIN_MODE_PHONE = 3
    }
}
