/*
 * A one-tap SIM screen that either logs the user in with the operator-verified number (mSimType 0)
 * or binds a third-party account to that number (any other mSimType). handleArguments sets the
 * mode and union fields, and initView fills the title, the button text, the masked number, the
 * operator and the agreement text, then wires the buttons. The commit button runs oneLogin, which
 * enforces the agreement checkbox and gets a token from OneKeyLoginHelper.loginAuth. It then calls
 * loginByToken or oneKeyBind, and some failures send the user to the login entry route or the
 * bind-mobile screen. The activity listens to AccountService from onCreate until onDestroy, and
 * the page id used by analytics follows the mode.
 */
package com.bx.login.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.core.base.viewmodel.observeResult
import com.bx.core.base.viewmodel.subscribeResultInViewModel
import com.bx.core.net.ApiResponse
import com.bx.core.ui.DialogTransform
import com.bx.core.utils.FastClickLimitUtil
import com.bx.login.LoginAnalyticConstant
import com.bx.login.LoginViewUtils
import com.bx.login.R
import com.bx.login.analytics.LoginAnalytics
import com.bx.login.bindphone.BindMobileActivity
import com.bx.login.logLoginFail
import com.bx.login.onekey.OneKeyLoginHelper
import com.bx.login.repository.LoginApi
import com.bx.login.repository.LoginResponseHandler
import com.bx.login.repository.model.ThirdBindReq
import com.bx.login.tools.LoginTools
import com.bx.login.utils.LoginUtils
import com.bx.repository.model.newlogin.LoginResponseModel
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResDrawable
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

import kotlin.jvm.JvmField

@Route(path = "/login/sim")
@PageId(name = "PageId-2DE6HE6B")
class NewSimLoginActivity : BXBaseActivity(), AccountListener {

    /**
     * Mode flag read from "sim_type": 0 selects login, and any other value selects third-party
     * binding; Bundle.getInt yields 0 when the key is absent.
     */
    @JvmField
    var mSimType: Int = 0
    /**
     * Passed unchanged into ThirdBindReq and BindMobileActivity, and turned into the login_type
     * analytics value; stays null when the bundle lacks "unionType".
     */
    @JvmField
    var mUnionType: String? = null
    @JvmField
    var mUnionKey: String? = null
    /**
     * Agreement tip popup; it is non-null only between showPopupWindow and dismissPopup.
     */
    private var mPopupWindow: PopupWindow? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_new_sim_login
    }

    /**
     * Created lazily on the first oneKeyBind call; it holds the bind request's result subscription
     * for observeResult.
     */
    private val viewModel: BXBaseViewModel by lazy {
        ViewModelProvider(this).get(BXBaseViewModel::class.java)
    }

    override fun shouldShowToolbar(): Boolean = true

    override fun shouldUseStatusBar(): Boolean = true

    private fun isSimTypeZero(): Boolean {
        return mSimType == 0
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        mSimType = bundle.getInt("sim_type")
        mUnionType = bundle.getString("unionType")
        mUnionKey = bundle.getString("unionKey")
    }

    override fun loadData() {
        super.loadData()
        // The back arrow is wired only when the base class provides a toolbar.
        getToolbar()?.let {
            enableLeftBackForActivity(it, this@NewSimLoginActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeListener in onDestroy so the account service does not keep this
        // finished activity as a listener.
        AccountService.getInstance().addListener(this)
    }

    override fun initView() {
        super.initView()

        YppTracker.addActivityParams(this, "device_id", LoginAnalyticConstant.getDeviceId())
        YppTracker.setActivityPageName(this, getPageId())

        // Title and button text both switch on the same mode flag, so the two texts always
        // describe the same mode.
        val tvTitle: TextView = findViewById(R.id.titleTv)!!
        tvTitle.text = getResString(if (isSimTypeZero()) R.string.sim_login_title else R.string.sim_bind_title)

        // 按钮文字修改
        val loginButton: Button = findViewById(R.id.login_commit)!!
        loginButton.text = getResString(
            if (isSimTypeZero()) R.string.sim_login_commit else R.string.sim_bind_commit
        )

        setupMobile()
        setupAgreementCause()
        setupSolutionInfo()

        // 一键登录按钮事件
        findViewById<LuxButton>(R.id.login_commit)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A second tap within 1000 ms of the previous one is dropped, which keeps a second
                // loginAuth request from starting.
                if (FastClickLimitUtil.checkFastClick(1000)) return
                Soraka.error(
                    "Login",
                    "sim_click_login",
                    "sim_click_login",
                    "sim_click_login ${isSimTypeZero()}, $mUnionType"
                )
                oneLogin()
            }

        })

        // 使用其他手机号登录按钮事件
        findViewById<TextView>(R.id.other_login)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // In login mode the user goes back to the login entry page; in bind mode they go
                // to manual phone binding, and the click is tracked after that screen is started.
                if (isSimTypeZero()) {
                    switchToOtherLogin()
                } else {
                    goBindMobile()
                    onClickLoginWithPhoneButton()
                }
            }

        })
    }

    private fun getPageId(): String {
        return if (isSimTypeZero()) {
            "PageId-2DE6HE6B"
        } else {
            "PageId-58FE7EH2"
        }
    }

    private fun setupMobile() {
        findViewById<TextView>(R.id.phone_num)!!.text = OneKeyLoginHelper.securityNum
        findViewById<TextView>(R.id.tag)!!.text = OneKeyLoginHelper.getOperatorService()
    }

    /**
     * With no clause text the whole agreement row is hidden, and oneLogin then skips the checkbox
     * check because it tests the same clause string.
     */
    private fun setupAgreementCause() {
        val cause = OneKeyLoginHelper.getClauseString()
        if (TextUtils.isEmpty(cause)) {
            findViewById<LinearLayout>(R.id.agreementContainer)!!.visibility = View.GONE
            return
        }
        val protocol = getString(R.string.sim_clause)
        val style = SpannableStringBuilder(protocol)
        // 协议名插入到第 6 个字符处，并设为可点击的链接
        style.insert(6, cause, 0, cause.length)

        style.setSpan(
            LoginViewUtils.createGrayLinkSpan(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the operator's agreement link in a viewer; EXTRA_APPLICATION_ID tags
                    // the request with this package, and if no app can handle it, the tap does
                    // nothing.
                    val uri: Uri = Uri.parse(OneKeyLoginHelper.getCauseLink())
                    val openIntent = Intent(
                        Intent.ACTION_VIEW,
                        uri
                    )
                    openIntent.putExtra(
                        Browser.EXTRA_APPLICATION_ID,
                        packageName
                    )
                    try {
                        startActivity(openIntent)
                    } catch (_: ActivityNotFoundException) {
                    }
                }

            }), 6, 6 + cause.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.clause)!!.apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = style
        }

        // 协议点击事件
        findViewById<TextView>(R.id.clause)!!.setOnClickListener {
            findViewById<CheckBox>(R.id.checkbox)!!.isChecked = !findViewById<CheckBox>(R.id.checkbox)!!.isChecked
        }

        // Checking the box hides the tip popup that oneLogin showed; unchecking leaves it hidden.
        findViewById<CheckBox>(R.id.checkbox)!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) dismissPopup()
        }
    }

    private fun setupSolutionInfo() {
        val solutionTextView = findViewById<TextView>(R.id.solution)!!
        LoginUtils.clearText(this, solutionTextView)
    }


    /**
     * Step order: agreement gate, loading dialog, operator auth, then a mode-specific server call.
     * Pre-login state is cleared and analytics are sent once per auth callback.
     */
    private fun oneLogin() {
        if (!TextUtils.isEmpty(OneKeyLoginHelper.getClauseString()) &&
            !findViewById<CheckBox>(R.id.checkbox)!!.isChecked
        ) {
            createPopupWindow()
            return
        }

        // The loading dialog is dismissed first in the auth callback, whether auth succeeds or
        // fails.
        val dialog = LuxToast.showLoading(this)
        OneKeyLoginHelper
            .loginAuth(
                this@NewSimLoginActivity
            ) { isSuccess, resultCode, token, gyuid ->
                logLoginFail(
                    "oneClickLogin",
                    OneKeyLoginHelper.securityNum,
                    "loginAuth $isSuccess, $resultCode, $gyuid"
                )

                dialog.dismiss()

                if (isSuccess) {
                    if (isSimTypeZero()) {
                        loginByToken(token, gyuid)
                    } else {
                        oneKeyBind(token, gyuid, false)
                    }
                } else {
                    if (isSimTypeZero()) {
                        // Failed auth in login mode and in bind mode both end on the login entry
                        // page; only the toast text differs.
                        showToastAndExit()
                    } else {
                        LuxToast.showLongWithIcon(getString(R.string.sim_bind_auth_failed))
                        onLoginFinished()
                    }
                }
                // Runs after every auth result, success or failure, so the pre-login state is
                // never reused for a second attempt.
                OneKeyLoginHelper.clearPreLogin(this@NewSimLoginActivity)
                if (isSimTypeZero()) {
                    // The token is passed as the message argument, so it is recorded as
                    // status_reason only when auth failed.
                    trackOneClickResult(
                        resultCode, isSuccess, token
                    )
                } else {
                    trackTokenResult(resultCode, isSuccess, token)
                }
            }
    }

    private fun showToastAndExit() {
        LuxToast.showLongWithIcon(getString(R.string.sim_login_auth_failed))
        onLoginFinished()
    }

    private fun loginByToken(token: String?, gyuid: String?) {
        // DialogTransform shows progress for the request; on success a null body is ignored, and a
        // non-null body is tracked and handed to LoginTools.handleLoginSuccess.
        LoginApi.loginByToken(token, gyuid)
            .compose(DialogTransform(this@NewSimLoginActivity))
            .subscribeWith(object : ResultSubscriber<LoginResponseModel>(true) {

                override fun onSuccesses(result: LoginResponseModel?) {
                    super.onSuccesses(result)
                    if (result != null) {
                        LoginAnalytics.trackLoginResult(
                            "page_OneClickLogin",
                            "ElementId-FBG55AA2",
                            result.mobileSign,
                            !result.userInfoAbsence,
                            "3",
                            true
                        )
                        LoginTools.handleLoginSuccess(
                            this@NewSimLoginActivity, "page_OneClickLogin", result
                        )
                    }
                }

                // Failure path: log, track with unknown registration state (null), then show the
                // server error; the activity moves to the entry page only through the dialog's
                // callback.
                override fun onFailure(result: ResponseResult<LoginResponseModel>?) {
                    super.onFailure(result)

                    logLoginFail(
                        "oneClickLogin",
                        OneKeyLoginHelper.securityNum,
                        result?.msg
                    )

                    LoginAnalytics.trackLoginResult(
                        "page_OneClickLogin",
                        "ElementId-FBG55AA2",
                        result?.data?.mobileSign, null, "3", false
                    )

                    LoginResponseHandler.showErrorDialogOrToast(
                        this@NewSimLoginActivity, result?.ext, result?.msg
                    ) { onLoginFinished() }
                }
            })
    }

    /**
     * applyBinded starts false. If the server answers code "41309", the user is asked to confirm,
     * and confirming calls this method again with true; any other error shows the message and then
     * opens manual phone binding.
     */
    private fun oneKeyBind(token: String?, gyuid: String?, applyBinded: Boolean) {
        val req = ThirdBindReq(token, mUnionType, mUnionKey, applyBinded, gyuid)
        val result = LoginApi.bindThirdAccount(req)
            .compose(DialogTransform(this@NewSimLoginActivity))
        val liveData = result.subscribeResultInViewModel(viewModel)
        liveData.observeResult(this, { result ->
            LoginTools.handleLoginSuccess(
                this@NewSimLoginActivity,
                "page_OneClickLogin",
                result
            )

            // The bind result is tracked only after LoginTools.handleLoginSuccess has run.
            trackBindResult(result.mobileSign, result.userInfoAbsence, true)
        }, { response: ApiResponse<LoginResponseModel> ->
            if ("41309" == response.code) {
                // 弹窗提示用户是否要继续绑定
                LoginTools.showDialogWithAction(
                    this@NewSimLoginActivity,
                    response.errorMsg,
                    getResString(R.string.continue_bind)
                ) {
                    oneKeyBind(token, gyuid, true)
                }
            } else {
                LoginResponseHandler.showErrorDialogOrToast(
                    this@NewSimLoginActivity,
                    response.ext as Map<String, String>, response.errorMsg
                ) { this@NewSimLoginActivity.goBindMobile() }
            }

            // Recorded for every bind failure, including the "41309" confirmation case, before the
            // user answers the dialog.
            trackBindResult(response.result?.mobileSign, null, false)
        })
    }

    private fun goBindMobile() {
        // Starts manual phone binding with source "4" and the same union fields, and closes this
        // screen so that back does not return here.
        BindMobileActivity.start(
            this@NewSimLoginActivity, "4",
            mUnionKey, mUnionType.toString()
        )
        finish()
    }

    private fun switchToOtherLogin() {
        trackOneClickExpose()
        onLoginFinished()
    }

    private fun onLoginFinished() {
        // Opens the login entry route without animation and in a new task; greenChannel bypasses
        // ARouter interceptors. This activity then finishes.
        ARouter.getInstance()
            .build("/login/entry")
            .withTransition(0, 0)
            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .greenChannel().navigation(this)
        finish()
    }

    private fun createPopupWindow() {
        //创建PopupWindow
        showPopupWindow()
    }

    private fun showPopupWindow() {
        // Does nothing while a tip is already visible, so repeated taps on the commit button do
        // not stack popups.
        if (mPopupWindow?.isShowing == true) return
        // An empty 124x38 dp window whose content is only its background drawable, anchored just
        // below the agreement row.
        mPopupWindow = PopupWindow(FrameLayout(this), dpToPx(124), dpToPx(38)).apply {
            setBackgroundDrawable(getResDrawable(R.drawable.bg_agreement_tip))
            showAsDropDown(findViewById<LinearLayout>(R.id.agreementContainer))
        }
    }

    private fun dismissPopup() {
        // Safe to call when no popup exists; the field is reset so showPopupWindow can create a
        // fresh one.
        mPopupWindow?.dismiss()
        mPopupWindow = null
    }

    override fun onLogin(iAccountService: IAccountService, loginType: LoginType) {
        // Any login reported by the account service clears this screen's pre-login state,
        // whichever login type it was.
        OneKeyLoginHelper.clearPreLogin(this)
    }

    override fun onLogout(iAccountService: IAccountService) {
    }

    override fun onUpdated(iAccountService: IAccountService) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The popup is dismissed before the activity's window goes away.
        dismissPopup()
        AccountService.getInstance().removeListener(this)
    }

    /**
     * Login-mode token result; page_source is fixed at "0", and status_reason is present only on
     * failure.
     */
    private fun trackOneClickResult(resultCode: String?, isSuccess: Boolean, msg: String?) {
        val properties: MutableMap<String, String?> = HashMap(5)
        properties["get_tokenStatus"] = if (isSuccess) "success" else "fail"
        properties["result_code"] = resultCode
        properties["page_source"] = "0"

        if (!isSuccess) {
            properties["status_reason"] = msg
        }

        properties["device_id"] = LoginAnalyticConstant.getDeviceId()

        AliyunAnalyticUtils.trackEventWithProps(
            "page_OneClickLogin",
            "ElementId-7C96AEA7",
            properties
        )
    }

    /**
     * Sent only when the user leaves login mode through the "other login" link, and it includes
     * the masked number.
     */
    private fun trackOneClickExpose() {
        val properties: MutableMap<String, String?> = HashMap(2)
        properties["mobile"] = OneKeyLoginHelper.securityNum
        properties["device_id"] = LoginAnalyticConstant.getDeviceId()
        AliyunAnalyticUtils.trackEventWithProps(
            "page_OneClickLogin",
            "ElementId-G94B8E2H",
            properties
        )
    }

    // 三方绑定手机号接口透传
    private fun trackBindResult(mobileSign: String?, userInfoAbsence: Boolean?, isSuccess: Boolean) {
        val params: MutableMap<String, String?> = HashMap(5)
        params["mobile"] = mobileSign
        params["device_id"] = LoginAnalyticConstant.getDeviceId()
        // Success paths pass userInfoAbsence, where true maps to "login" and false to "regist";
        // failure paths pass null, so the event has no type key.
        if (userInfoAbsence != null) {
            params["type"] = if (userInfoAbsence) "login" else "regist"
        }
        params["login_type"] = LoginAnalytics.loginTypeName(mUnionType)
        params["result"] = if (isSuccess) "success" else "fail"

        AliyunAnalyticUtils.trackEventWithProps(
            getPageId(),
            "ElementId-EA5BD783",
            params
        )
    }

    //获取token接口
    private fun trackTokenResult(resultCode: String?, isSuccess: Boolean, msg: String?) {
        // Bind-mode counterpart of trackOneClickResult; it carries login_type from the union type
        // instead of page_source and reports under the bind page id.
        val properties: MutableMap<String, String?> = HashMap(8)

        properties["get_tokenStatus"] = if (isSuccess) "success" else "fail"
        properties["result_code"] = resultCode
        properties["login_type"] = LoginAnalytics.loginTypeName(mUnionType)

        if (!isSuccess) {
            properties["status_reason"] = msg
        }

        properties["device_id"] = LoginAnalyticConstant.getDeviceId()

        AliyunAnalyticUtils.trackEventWithProps(
            getPageId(),
            "ElementId-CH75454A",
            properties
        )
    }

    private fun onClickLoginWithPhoneButton() {
        // Sent from the bind-mode "other login" click, right after the bind-mobile screen is
        // started and this activity is finishing.
        val properties: MutableMap<String, String?> = HashMap(3)
        properties["mobile"] = OneKeyLoginHelper.securityNum
        properties["device_id"] = LoginAnalyticConstant.getDeviceId()
        properties["login_type"] = LoginAnalytics.loginTypeName(mUnionType)
        AliyunAnalyticUtils.trackEventWithProps(
            getPageId(),
            "ElementId-FBE4FBGH",
            properties
        )
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes every window focus change to AppMethodBeat along with this activity.
        AppMethodBeat.at(this, hasFocus)
    }

    companion object
}
