/*
 * Runs the screen where the user types an SMS or voice verification code, then signs in or opens
 * registration with it. The launcher passes a VerifyCodeInfo that initView copies into one shared
 * instance, which every later step reads and updates. A finished code is sent to
 * VerificationCodeViewModel for checking. On success, the checked result goes to
 * LoginResultViewModel, then to UserInfoViewModel, and finally to AccountService.login, whose
 * onLogin callback closes the page. A countdown LiveData drives the resend button, and each error
 * path clears the input and dismisses the loading dialog.
 */
package com.ixrovio.login.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.data.response.CodeSmsInfo
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.data.response.SendCodeModel
import com.ixrovio.login.dialog.XxqLoginVerifyDialog
import com.ixrovio.login.tools.LoginTools
import com.ixrovio.login.ui.view.VerificationCodeView
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.LoginClickSpanUtil
import com.ixrovio.login.viewmodel.common.LoginResultBean
import com.ixrovio.login.viewmodel.common.LoginResultViewModel
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.login.viewmodel.common.VerificationCodeViewModel
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.fix.safeDismiss
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.login_verification_code.*
import java.io.Serializable
import java.util.concurrent.TimeUnit

@PageId(name = "PageId-C9HBAGCD")
class VerificationCodeActivity : UniverseBaseActivity(), AccountListener {

    /**
     * Stays null until observeViewModels assigns it, so initView must call that method before
     * startCountdown, or the first countdown is silently skipped by the safe call.
     */
    private var verificationCodeViewModel: VerificationCodeViewModel? = null
    private var loginResultViewModel: LoginResultViewModel? = null
    private var userInfoViewModel: UserInfoViewModel? = null
    /**
     * Set by each non-empty code entry and dismissed on every failure path, on the user-info
     * result and in onDestroy.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Shared state for the whole page. initView fills it from the intent. The send and check
     * observers later overwrite mobileEnc and exist, and the resend buttons set sendMode before
     * each request.
     */
    private val verifyCodeInfo = VerifyCodeInfo()
    /**
     * Tracker label taken from the union type. It keeps "mobile" only when the intent carries no
     * valid info.
     */
    private var loginType = "mobile"
    /**
     * Set to -1 when the page is not resumed, so onPause reports a stay time only after a matching
     * onResume.
     */
    private var resumeTimeMillis = -1L

    companion object {
        /**
         * Does nothing when either argument is null. The info travels as a Serializable extra
         * under "VerifyCodeInfo", the same key initView reads back.
         */
        fun launch(context: Context?, info: VerifyCodeInfo?) {
            AppMethodBeat.i(34033)
            if (context == null || info == null) {
                AppMethodBeat.o(34033)
                return
            }
            val intent = Intent().apply {
                setClass(context, VerificationCodeActivity::class.java)
                putExtra("VerifyCodeInfo", info as Serializable)
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context
            // that is not an Activity, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            AppMethodBeat.o(34033)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_verification_code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34260)
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy. While registered, any login reported by
        // AccountService closes this page through onLogin.
        AccountService.getInstance().addListener(this)
        AppMethodBeat.o(34260)
    }

    override fun initView() {
        AppMethodBeat.i(34261)
        super.initView()
        // Anything other than a VerifyCodeInfo, including a missing extra, takes the else branch:
        // a toast, then finish.
        val infoSerializable = intent?.getSerializableExtra("VerifyCodeInfo")
        if (infoSerializable is VerifyCodeInfo) {
            // Values are copied into the field rather than the field being replaced, so the val
            // instance stays the one that all listeners share.
            VerifyCodeInfo.copyInfo(infoSerializable, verifyCodeInfo)
            LoginBranchUtil.setInputNumber(verifyCodeInfo.mobile)

            loginType = VerifyCodeInfo.getUnionPlatformName(verifyCodeInfo.unionType)
            luxToolbar?.addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener {
                onBackPressed()
                YppTracker.trackClickWithParams("ElementId-359G6B85", "PageId-C9HBAGCD", mapOf("type" to loginType))
                AutoTrackerHelper.onViewClick(it)
            }))
            showPhoneHint()

            // Observers and listeners must be bound before the countdown starts below, or the
            // countdown LiveData has no view model to run on.
            observeViewModels()
            bindListeners()

            // Used as is when there is no error message. Otherwise it is replaced by the first
            // part of the split message.
            var countdown = 60L
            // The error message carries the remaining countdown and the hint text
            if (!TextUtils.isEmpty(verifyCodeInfo.errorMessage)) {
                // Reads parts 0 and 1, so the split is expected to give at least two parts. Part 0
                // is converted with ConvertUtils.toLong.
                val splitErrorMessage = LoginTools.splitErrorMessage(verifyCodeInfo.errorMessage)
                countdown = ConvertUtils.toLong(splitErrorMessage[0])
                val verificationLint = splitErrorMessage[1]
                showVerificationLint(verificationLint)
            }
            // Starts the view-model timer and draws the first value at once, so the button shows
            // the count without waiting for the first tick.
            verificationCodeViewModel?.startCountdown(countdown)
            showCountdown(countdown)
            // The 200 ms delay lets the view attach before the keyboard is requested for its
            // focusable child.
            verificationCodeView?.postDelayed({
                verificationCodeView?.focusableView?.let { KeyboardUtil.showKeyboard(it) }
            }, 200)
            LoginClickSpanUtil.setPhoneCodeHelpText(lookForSolution)
            YppTracker.addActivityExtras(this, mapOf("type" to loginType, LoginBranchUtil.getOtherSourcePair()))
        } else {
            ToastUtil.showToast("短信验证失败")
            finish()
        }
        AppMethodBeat.o(34261)
    }

    private fun observeViewModels() {
        AppMethodBeat.i(34263)
        // Scoped to this activity, so each call returns the same instances for the life of the
        // page.
        verificationCodeViewModel = ViewModelProviders.of(this)[VerificationCodeViewModel::class.java]
        userInfoViewModel = ViewModelProviders.of(this)[UserInfoViewModel::class.java]
        loginResultViewModel = ViewModelProviders.of(this)[LoginResultViewModel::class.java]

        // Each tick redraws the button text. A null value is ignored.
        verificationCodeViewModel?.countdown?.observe(this, object : Observer<Long> {
            override fun onChanged(t: Long?) {
                AppMethodBeat.i(34070)
                if (null == t) {
                    AppMethodBeat.o(34070)
                    return
                }
                showCountdown(t)
                // At 0 the timer is cancelled, and the button is re-enabled one second later.
                // Until then the user sees "0" with the button still disabled.
                if (t == 0L) {
                    verificationCodeViewModel?.cancelCountdown()
                    // The subscription is handed to addDisposable, and the reset runs on the main
                    // thread because it touches views.
                    addDisposable(Single.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long?> {
                        override fun accept(aLong: Long?) {
                            AppMethodBeat.i(34067)
                            resetGetCodeButton()
                            AppMethodBeat.o(34067)
                        }
                    }))
                }
                AppMethodBeat.o(34070)
            }
        })
        // A successful resend clears the inline hint and restarts the countdown at a fixed 60
        // seconds, whatever count came from the first error message.
        verificationCodeViewModel?.sendCodeResult?.observe(this, object : Observer<SendCodeModel> {
            override fun onChanged(t: SendCodeModel?) {
                AppMethodBeat.i(34078)
                showVerificationLint("")
                // An existing non-empty mobileEnc is kept, and the response value fills it only
                // when it is empty. For example, "abc" stays "abc", while "" becomes t.mobileEnc.
                verifyCodeInfo.mobileEnc = if (TextUtils.isEmpty(verifyCodeInfo.mobileEnc)) {
                    t?.mobileEnc
                } else {
                    verifyCodeInfo.mobileEnc
                }
                verifyCodeInfo.exist = t?.exist
                showCountdown(60L)
                verificationCodeViewModel?.startCountdown(60L)
                AppMethodBeat.o(34078)
            }
        })
        // Resend failures keep the current countdown and show only the message part of the pair.
        verificationCodeViewModel?.sendCodeError?.observe(this, object : Observer<Pair<Int, String>> {
            override fun onChanged(t: Pair<Int, String>) {
                AppMethodBeat.i(34083)
                showVerificationLint("")
                SnackBarUtil.showNormal(t.second)
                AppMethodBeat.o(34083)
            }
        })
        // Unlike the send observer, this overwrites mobileEnc unconditionally. It then submits
        // t.checkResult, not the digits the user typed, to the login step.
        verificationCodeViewModel?.checkCodeResult?.observe(this, object : Observer<CodeSmsInfo> {
            override fun onChanged(t: CodeSmsInfo) {
                AppMethodBeat.i(34086)
                verifyCodeInfo.mobileEnc = t.mobileEnc
                showVerificationLint("")
                submitCode(t.checkResult)
                AppMethodBeat.o(34086)
            }
        })
        // Always clears the typed code and reopens the keyboard. The error code picks between
        // showing the message inline and in a snack bar, and both the code and the message are
        // tracked.
        verificationCodeViewModel?.checkCodeError?.observe(this, object : Observer<Pair<Int, String>> {
            override fun onChanged(t: Pair<Int, String>) {
                AppMethodBeat.i(34091)
                dismissLoadingDialog()
                clearCodeInput()
                // 41202 is shown inline under the code input instead of a snack bar
                if (t.first == 41202) {
                    showVerificationLint(t.second)
                } else {
                    showVerificationLint("")
                    SnackBarUtil.showNormal(t.second)
                }
                YppTracker.trackClickWithParams("ElementId-273EA34C", "PageId-C9HBAGCD", mapOf("reason" to "${t.first}, ${t.second}"))
                AppMethodBeat.o(34091)
            }
        })
        // The payload is ignored, since any emission means the check ended without a result.
        verificationCodeViewModel?.checkCodeFailed?.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                AppMethodBeat.i(34095)
                clearCodeInput()
                dismissLoadingDialog()
                YppTracker.trackClickWithParams("ElementId-273EA34C", "PageId-C9HBAGCD", mapOf("reason" to "onError"))
                AppMethodBeat.o(34095)
            }
        })
        // A null value only dismisses the dialog. A success is passed to handleLoginResult, which
        // may keep the dialog open while the user info loads.
        loginResultViewModel?.getLoginResultLiveData()?.observe(this, object : Observer<LoginResultBean<LoginResponseModel>> {
            override fun onChanged(t: LoginResultBean<LoginResponseModel>?) {
                AppMethodBeat.i(34109)
                if (t == null) {
                    dismissLoadingDialog()
                    AppMethodBeat.o(34109)
                    return
                }
                if (t?.isSuccess == true) {
                    handleLoginResult(t?.result)
                } else {
                    dismissLoadingDialog()
                    // These codes keep the page open so the code can be entered again
                    if (t?.errorCode == 41404 || t?.errorCode == 41405) {
                        verificationCodeView?.clear()
                        SnackBarUtil.showNormal(t?.errorMessage)
                    } else {
                        SnackBarUtil.showNormal(t?.errorMessage)
                        // Every other failure code closes the page after showing the message.
                        finish()
                    }
                }
                AppMethodBeat.o(34109)
            }
        })
        loginResultViewModel?.getLoginFailLiveData()?.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                AppMethodBeat.i(34146)
                clearCodeInput()
                dismissLoadingDialog()
                AppMethodBeat.o(34146)
            }
        })
        // The dialog is dismissed before the null check, so it closes even when no user came back.
        userInfoViewModel?.getUserInfoLiveData()?.observe(this, object : Observer<UserInfo?> {
            override fun onChanged(t: UserInfo?) {
                AppMethodBeat.i(34200)
                dismissLoadingDialog()
                if (t == null) {
                    AppMethodBeat.o(34200)
                    return
                }
                // This login triggers AccountListener.onLogin on this activity, which finishes the
                // page.
                AccountService.getInstance().login(t, LoginType.Login)
                AppMethodBeat.o(34200)
            }
        })
        // Emissions are treated as a failure signal, whatever their value: the input is cleared
        // for a new attempt.
        userInfoViewModel?.getLoginStatusLiveData()?.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                AppMethodBeat.i(34073)
                clearCodeInput()
                dismissLoadingDialog()
                AppMethodBeat.o(34073)
            }
        })
        AppMethodBeat.o(34263)
    }

    /**
     * Sends the value from the check step. Union types "5", "2" and "1" go to openRegister with
     * the third-party token and forceBind, and every other value, including null, goes to
     * loginBySeccode with the nation code and encrypted mobile.
     */
    private fun submitCode(code: String?) {
        AppMethodBeat.i(34265)
        when (verifyCodeInfo.unionType) {
            "5", "2", "1" -> loginResultViewModel?.openRegister(verifyCodeInfo.mobile, code, verifyCodeInfo.thirdToken, verifyCodeInfo.unionType, verifyCodeInfo.forceBind, verifyCodeInfo.mobileEnc)
            else -> loginResultViewModel?.loginBySeccode(verifyCodeInfo.nationCode, verifyCodeInfo.mobileEnc, code)
        }
        AppMethodBeat.o(34265)
    }

    /**
     * A null result returns with the loading dialog still showing.
     */
    private fun handleLoginResult(result: LoginResponseModel?) {
        AppMethodBeat.i(34266)
        if (result == null) {
            AppMethodBeat.o(34266)
            return
        }
        // When the profile is incomplete, the page routes to "/login/perfect" and closes itself.
        // Otherwise the user info is fetched, and the login ends in that observer.
        if (result.userInfoAbsence) {
            dismissLoadingDialog()
            ARouter.getInstance().build("/login/perfect").navigation()
            finish()
        } else {
            userInfoViewModel?.fetchUserInfo()
        }
        AppMethodBeat.o(34266)
    }

    private fun bindListeners() {
        AppMethodBeat.i(34269)
        // The view reports a complete code through onPutCode and an emptied input through onClear.
        verificationCodeView?.setOnPutCodeListener(object : VerificationCodeView.OnPutCodeListener {
            override fun onPutCode(code: String) {
                AppMethodBeat.i(34039)
                // An empty code starts no dialog and no request.
                if (!TextUtils.isEmpty(code)) {
                    loadingDialog = LuxToast.showLoadingWithMessage(this@VerificationCodeActivity, "正在登录")
                    verificationCodeViewModel?.checkCode(verifyCodeInfo.nationCode,
                        verifyCodeInfo.mobile,
                        code,
                        verifyCodeInfo.bizType,
                        verifyCodeInfo.mobileEnc)
                    YppTracker.trackClickWithParams("ElementId-99A377HC", "PageId-C9HBAGCD", mapOf("type" to loginType))
                }
                AppMethodBeat.o(34039)
            }

            override fun onClear() {
                AppMethodBeat.i(34041)
                showVerificationLint("")
                AppMethodBeat.o(34041)
            }
        })

        // The clickable state set by showCountdown and resetGetCodeButton controls when this can
        // fire. sendMode "1" marks an SMS resend, and the countdown restarts only once
        // sendCodeResult emits.
        againGetCode?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(34045)
                YppTracker.trackClickWithParams("ElementId-G6CH9652", "PageId-C9HBAGCD", mapOf("type" to loginType))
                verifyCodeInfo.sendMode = "1"
                verificationCodeViewModel?.sendVerifyCodeDefault(this@VerificationCodeActivity, verifyCodeInfo)
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(34045)
            }
        })

        // Voice delivery first asks for confirmation in a dialog. The request is made only from
        // onConfirm.
        voiceGetCode?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(34063)
                YppTracker.trackClickWithParams("ElementId-5A98H5A4", "PageId-C9HBAGCD", mapOf("type" to loginType))
                val dialog = XxqLoginVerifyDialog.createDialog(this@VerificationCodeActivity,
                    ResourceUtil.getString(R.string.login_sendcode_voice_lint),
                    ResourceUtil.getString(R.string.login_is_not_convenient),
                    ResourceUtil.getString(R.string.login_call_answer),
                    object : XxqLoginVerifyDialog.CallBackListener {
                        override fun onConfirm() {
                            AppMethodBeat.i(34059)
                            // Sets the same shared field as the SMS button, so the latest choice
                            // stays in verifyCodeInfo for later sends.
                            verifyCodeInfo.sendMode = "2"
                            verificationCodeViewModel?.sendVerifyCodeDefault(this@VerificationCodeActivity, verifyCodeInfo)
                            AppMethodBeat.o(34059)
                        }

                        // Cancelling leaves the page unchanged.
                        override fun onCancel() {}
                    })
                dialog.show()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(34063)
            }
        })
        AppMethodBeat.o(34269)
    }

    /**
     * For a count of 42, the button reads "42秒后重新获取验证码", is grey and disabled, and the voice
     * option is hidden while the help text is shown.
     */
    private fun showCountdown(count: Long) {
        AppMethodBeat.i(34272)
        val text = StringBuffer("$count" + "秒后重新获取验证码")
        againGetCode?.text = text
        againGetCode?.setTextColor(ResourceUtil.getColor(R.color.xxqui_C9C9C9))
        againGetCode?.setEnabled(false)
        voiceGetCode?.setVisibility(View.GONE)
        ivVoiceGetCode?.setVisibility(View.GONE)
        lookForSolution.setVisibility(View.VISIBLE)
        AppMethodBeat.o(34272)
    }

    /**
     * Undoes showCountdown: the normal text, a dark colour and an enabled button.
     */
    private fun resetGetCodeButton() {
        AppMethodBeat.i(34274)
        againGetCode?.text = "重新获取验证码"
        againGetCode?.setTextColor(ResourceUtil.getColor(R.color.xxqui_222222))
        againGetCode?.setEnabled(true)
        // Voice code is offered only when the nation code is empty or 86
        var isChinaPhone = false
        // For example, nationCode "1" leaves isChinaPhone false, so the voice option stays hidden
        // and the help text stays visible. A nationCode of "" or "86" does the opposite.
        if (TextUtils.isEmpty(verifyCodeInfo.nationCode) || TextUtils.equals(verifyCodeInfo.nationCode, "86")) {
            isChinaPhone = true
        }
        voiceGetCode?.setVisibility(if (isChinaPhone) View.VISIBLE else View.GONE)
        ivVoiceGetCode?.setVisibility(if (isChinaPhone) View.VISIBLE else View.GONE)
        lookForSolution?.setVisibility(if (isChinaPhone) View.GONE else View.VISIBLE)
        AppMethodBeat.o(34274)
    }

    /**
     * Skipped when mobile is empty, which leaves the layout's own text in place.
     */
    private fun showPhoneHint() {
        AppMethodBeat.i(34276)
        if (!TextUtils.isEmpty(verifyCodeInfo.mobile)) {
            val sBuffer = StringBuffer("验证码已发送至 ")
            // The prefix "验证码已发送至 " is 8 characters, so start is 8 and the colour covers only the
            // masked number that follows.
            val start = sBuffer.length
            sBuffer.append(LoginTools.maskMobile(verifyCodeInfo.mobile))
            seccodePhoneTv?.text = sBuffer
            val spanStr = SpannableStringBuilder(seccodePhoneTv?.text)
            val colorSpan = ForegroundColorSpan(ResourceUtil.getColor(R.color.lux_c40))
            // The span ends at the current text length, falling back to the builder's length when
            // the view is null.
            spanStr.setSpan(colorSpan, start, seccodePhoneTv?.length()?: spanStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            seccodePhoneTv?.text = spanStr
        }
        AppMethodBeat.o(34276)
    }

    private fun showVerificationLint(lint: String) {
        AppMethodBeat.i(34277)
        verificationLint?.text = lint
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so clearing it does not
        // shift the input.
        verificationLint?.visibility = if (TextUtils.isEmpty(lint)) View.INVISIBLE else View.VISIBLE
        AppMethodBeat.o(34277)
    }

    /**
     * Used by every failure observer, so a wrong code leaves an empty input with the keyboard
     * ready for the next attempt.
     */
    fun clearCodeInput() {
        AppMethodBeat.i(34278)
        verificationCodeView?.clear()
        verificationCodeView?.focusableView?.let { KeyboardUtil.showKeyboard(it) }
        AppMethodBeat.o(34278)
    }

    override fun onResume() {
        AppMethodBeat.i(34279)
        super.onResume()
        // Stamped on each resume, and read and reset by onPause.
        resumeTimeMillis = System.currentTimeMillis()
        AppMethodBeat.o(34279)
    }

    override fun onPause() {
        AppMethodBeat.i(34281)
        super.onPause()
        if (resumeTimeMillis > 0) {
            // For example, resumed at 1000 ms and paused at 4500 ms sends a time of "3500".
            YppTracker.trackClickWithParams("ElementId-CEA5DGE4", "PageId-C9HBAGCD", mapOf("type" to loginType, "time" to (System.currentTimeMillis() - resumeTimeMillis).toString()))
            resumeTimeMillis = -1L
        }
        AppMethodBeat.o(34281)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(34282)
        super.onBackPressed()
        // Runs after super, so the keyboard is hidden as the page closes.
        KeyboardUtil.hideKeyboard(verificationCodeView)
        AppMethodBeat.o(34282)
    }

    private fun dismissLoadingDialog() {
        AppMethodBeat.i(34283)
        // The safeDismiss helper is used for the dismissal. A null dialog is skipped.
        loadingDialog?.let { safeDismiss(it) }
        AppMethodBeat.o(34283)
    }

    override fun onDestroy() {
        AppMethodBeat.i(34284)
        // Unregisters the listener added in onCreate, so AccountService keeps no reference to this
        // destroyed page.
        super.onDestroy()
        dismissLoadingDialog()
        AccountService.getInstance().removeListener(this)
        AppMethodBeat.o(34284)
    }

    /**
     * Any login type reported by AccountService closes the page, including the one started from
     * the user-info observer.
     */
    override fun onLogin(sender: IAccountService, loginType: LoginType) {
        AppMethodBeat.i(34285)
        finish()
        AppMethodBeat.o(34285)
    }

    /**
     * Logout and update events need no action here, so only the tracing calls run.
     */
    override fun onLogout(sender: IAccountService) {
        AppMethodBeat.i(34288)
        AppMethodBeat.o(34288)
    }

    override fun onUpdated(sender: IAccountService) {
        AppMethodBeat.i(34289)
        AppMethodBeat.o(34289)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes the activity and its focus state to AppMethodBeat after the normal handling.
        AppMethodBeat.at(this, hasFocus)
    }
}
