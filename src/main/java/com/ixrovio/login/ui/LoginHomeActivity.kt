/*
 * Drives the login entry screen. initView reads whether one-key phone login is available,
 * registers view-model observers and third-party callbacks, then lays out one of two button
 * arrangements chosen by LoginABUtil.shouldUseAltButton. Every tap goes through onMultiLoginClick,
 * which requires the agreement box to be ticked before starting the "sim", "mobile", "wechat",
 * "qq" or "hw" flow and arming a 5-second loading timeout. Results return through the view models,
 * third-party listeners and an EventBus event, and LoginResultObserver sorts them. A fetched user
 * goes to AccountService, whose onLogin callback finishes the screen. The loading dialog,
 * loginPending and verifyCodeInfo are shared by these paths.
 */
package com.ixrovio.login.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.data.response.SendCodeModel
import com.ixrovio.login.dialog.XxqLoginProtocolDialog
import com.ixrovio.login.promotion.PromotionManager
import com.ixrovio.login.third.ThirdPolyImpl
import com.ixrovio.login.third.wechat.WXLoginEvent
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.ixrovio.login.ui.home.LoginHomeHelper
import com.ixrovio.login.utils.LoginABUtil
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.LoginClickSpanUtil
import com.ixrovio.login.utils.LoginUtil
import com.ixrovio.login.viewmodel.common.LoginResultBean
import com.ixrovio.login.viewmodel.common.LoginResultViewModel
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.login.viewmodel.common.VerificationCodeViewModel
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.FastLimitClick
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.fix.safeDismiss
import com.elralix.ui.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.Pair
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every tracker call in this class passes this same page id string next to its element id. The
 * activity listens to AccountService from onCreate until onDestroy.
 */
@PageId(name = "PageId-764F5HF4")
class LoginHomeActivity : UniverseBaseActivity(), AccountListener {

    /**
     * super.onBackPressed runs first. After it, the activities listed by AppLifecycleManager are
     * walked, so leaving this screen with back also closes the other screens that are still open.
     */
    override fun onBackPressed() {
        // When PatchDispatcher.dispatch reports isSupported, the method returns at once and none
        // of its body runs. Most methods and listeners below open with the same check, each with
        // its own pair of numbers.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 0).isSupported) {
            return
        }
        // AppMethodBeat.i and AppMethodBeat.o take the same number around a body. Every exit after
        // i in this class calls the matching o first, including the early returns.
        AppMethodBeat.i(33424)
        super.onBackPressed()
        // Activities that are already finishing or destroyed are skipped. Every other listed
        // activity is finished.
        AppLifecycleManager.getInstance().activities.forEach {
            if (!it.isFinishing && !it.isDestroyed) {
                it.finish()
            }
        }
        AppMethodBeat.o(33424)
    }

    /**
     * Starts false and is forced back to false on every onResume. It is flipped by the agreement
     * toggle and set to true by choice 2 of the protocol dialog. onMultiLoginClick starts no login
     * while it is false.
     */
    private var privacyChecked = false
    /**
     * Holds only the most recent loading dialog, because each login start replaces it. It is
     * closed only through dismissLoadingDialogAndReset.
     */
    private var loadingDialog : Dialog? = null //加载框
    /**
     * Set to true after each login start in onMultiLoginClick and cleared by
     * dismissLoadingDialogAndReset. The 5-second timer dismisses the dialog only while it is still
     * true.
     */
    private var loginPending = false
    // 用户信息
    private var userInfoViewModel : UserInfoViewModel? = null
    // 三方登录结果
    private var loginResultViewModel : LoginResultViewModel? = null
    // 验证码
    private var verificationCodeViewModel : VerificationCodeViewModel? = null
    /**
     * First read in initView. Later it can be refreshed by the 1500 ms reveal timer, or switched
     * from false to true by the pre-login listener, but never back to false. It decides whether
     * "mobile" opens "/login/sim" or "/login/entry".
     */
    private var oneKeyLoginAvailable = false // 一键登录是否可用
    /**
     * One instance is reused across attempts. The 41209 dialog path and the sendCodeResult
     * observer write into it before VerificationCodeActivity is launched. A field left unwritten,
     * such as mobile when the response has none, keeps its earlier value.
     */
    private val verifyCodeInfo = VerifyCodeInfo() // 发送验证码需要
    /**
     * -1 means no visit is open. onResume stamps the time and onPause reports the difference. For
     * example, a resume at 10000 ms and a pause at 13500 ms send "3500", then the field goes back
     * to -1.
     */
    private var resumeTimeMillis: Long = -1
    /**
     * Receives this activity's onCreate call (from initView) and its onResume, onPause and
     * onDestroy calls.
     */
    private val loginHomeHelper = LoginHomeHelper()

    /**
     * Starts the "wechat", "qq" and "hw" logins. It reports "hw" and "qq" back through the
     * listeners set in initObserver, receives onActivityResult, and is logged out in onDestroy.
     */
    private val thirdPolyImpl = ThirdPolyImpl()

    override fun getLayoutId(): Int {
        return R.layout.login_activity_login_home
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 2185, 1).isSupported) {
            return
        }
        AppMethodBeat.i(33425)
        // Registered before super.onCreate and removed in onDestroy. onLogin is the callback that
        // closes this screen.
        AccountService.getInstance().addListener(this as AccountListener)
        overridePendingTransition(R.anim.common_activity_down_open, R.anim.common_activity_hold)
        super.onCreate(savedInstanceState)
        // The permission check, and PromotionManager inside its callback, are skipped entirely
        // when isOneKeyChannelAllowed returns false.
        if (isOneKeyChannelAllowed()) {
            LoginUtil.checkPhonePermission(this) {
                AppMethodBeat.i(33416)
                PromotionManager.start()
                PromotionManager.uploadActivateDeviceInfoIfNeeded()
                AppMethodBeat.o(33416)
            }
        }
        AppMethodBeat.o(33425)
    }

    /**
     * Returns false when the environment channel contains any of the three vendor names, matched
     * anywhere in the string and in any letter case. Any other channel returns true. Every return
     * path closes AppMethodBeat.o first.
     */
    private fun isOneKeyChannelAllowed(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(33427)
        val configChannel = EnvironmentService.getInstance().channel
        if (configChannel.contains("vivo", true)) {
            AppMethodBeat.o(33427)
            return false
        }
        if (configChannel.contains("Xiaomi", true)) {
            AppMethodBeat.o(33427)
            return false
        }
        if (configChannel.contains("Huawei", true)) {
            AppMethodBeat.o(33427)
            return false
        }
        AppMethodBeat.o(33427)
        return true
    }

    /**
     * The order matters. oneKeyLoginAvailable is read before it feeds the tracker extras and
     * initData, and initObserver runs before initData, so the view models and third-party
     * listeners exist before any button can start a login.
     */
    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 3).isSupported) {
            return
        }
        AppMethodBeat.i(33428)
        super.initView()
        oneKeyLoginAvailable = OneKeyLoginHelper.isOneKeyAvailable()
        loginHomeHelper.hideBgVideo(requireViewById<ConstraintLayout>(R.id.loginHome))
        loginHomeHelper.onCreate()

        YppTracker.addActivityExtras(this, mapOf(OneKeyLoginHelper.oneKeyTrackParam(oneKeyLoginAvailable), LoginABUtil.getMovieTypePair(), LoginABUtil.getButtonTypePair()))

        // INVISIBLE, not GONE, so the logo still takes its place in the layout under the
        // alternative arrangement.
        requireViewById<LinearLayout>(R.id.homeLogoTopRight).visibility = if (LoginABUtil.shouldUseAltButton()) View.INVISIBLE else View.VISIBLE
        initObserver()
        initData()
        AppMethodBeat.o(33428)
    }

    /**
     * The alternative arrangement shows simFirstLayout with one main button that routes to "sim"
     * or "mobile". Its tool area appears at once when one-key login is ready, and otherwise fades
     * in after 1500 ms. The default arrangement shows wxFirstLayout with a phone button and a
     * WeChat button, the latter only when the app is installed. In both cases the emphasized
     * background goes to the leading button.
     */
    private fun initData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 4).isSupported) {
            return
        }
        AppMethodBeat.i(33429)
        if (LoginABUtil.shouldUseAltButton()) {
            requireViewById<ConstraintLayout>(R.id.simFirstLayout).visibility = View.VISIBLE
            requireViewById<ConstraintLayout>(R.id.wxFirstLayout).visibility = View.GONE
        } else {
            requireViewById<ConstraintLayout>(R.id.simFirstLayout).visibility = View.GONE
            requireViewById<ConstraintLayout>(R.id.wxFirstLayout).visibility = View.VISIBLE
        }
        if (LoginABUtil.shouldUseAltButton()) {
            if (oneKeyLoginAvailable) {
                LogUtil.info("${tag}, 初始化展示")
                requireViewById<ConstraintLayout>(R.id.homeToolsContainer).visibility = View.VISIBLE
                updateLoginButtons(true)
            } else {
                LogUtil.info("${tag}, 初始化动画")
                // INVISIBLE keeps the container's space in the layout while it waits to fade in.
                requireViewById<ConstraintLayout>(R.id.homeToolsContainer).visibility = View.INVISIBLE
                // The timer is observed on the main thread because its body changes views. The
                // disposable goes to the base class through addDisposable.
                val disposable = Observable.timer(1500, TimeUnit.MILLISECONDS) //延迟后渐显登录区域
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        AppMethodBeat.i(33406)
                        // This is skipped when the root layout can no longer be found. It is also
                        // skipped when the container is already visible, for example because the
                        // pre-login listener in onResume showed it during the wait, so the fade
                        // never runs twice.
                        if (findViewById<ConstraintLayout>(R.id.loginHome) != null) {
                            if (requireViewById<ConstraintLayout>(R.id.homeToolsContainer).visibility != View.VISIBLE) {
                                // Availability is read again because pre-login may have finished
                                // during the 1500 ms wait. The new value drives both the tracking
                                // and the buttons.
                                oneKeyLoginAvailable = OneKeyLoginHelper.isOneKeyAvailable()
                                YppTracker.trackClickWithParams("ElementId-7GBECH49", "PageId-764F5HF4", mapOf(OneKeyLoginHelper.oneKeyTrackParam(oneKeyLoginAvailable)))
                                updateLoginButtons(oneKeyLoginAvailable)
                                // The alpha goes from 0 to 1 over 500 ms. The container is made
                                // VISIBLE in onAnimationStart, so the fade is seen from full
                                // transparency.
                                val toolsContainerAnim = ObjectAnimator.ofFloat(requireViewById<ConstraintLayout>(R.id.homeToolsContainer), "alpha", 0.0f, 1.0f)
                                toolsContainerAnim.setDuration(500L)
                                toolsContainerAnim.addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationStart(animation: Animator) {
                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 2175, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(33373)
                                        super.onAnimationStart(animation)
                                        requireViewById<ConstraintLayout>(R.id.homeToolsContainer).visibility = View.VISIBLE
                                        AppMethodBeat.o(33373)
                                    }

                                })
                                toolsContainerAnim.start()
                            }
                        }
                        AppMethodBeat.o(33406)
                    }
                addDisposable(disposable)
            }
            // The field is read at click time, not when the listener is set, so if one-key login
            // becomes available later the same button switches from "mobile" to "sim".
            requireViewById<LinearLayout>(R.id.homeLoginContainer).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2177, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(33410)
                    if (oneKeyLoginAvailable) {
                        onMultiLoginClick("sim")
                    } else {
                        onMultiLoginClick("mobile")
                    }
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(33410)
                }

            })
            // The second argument is true for the emphasized button. Here the single main button
            // gets it. In the default arrangement the WeChat button gets it when present, and
            // otherwise the phone button does.
            LoginBranchUtil.applyShapeBackground(requireViewById<LinearLayout>(R.id.homeLoginContainer), true)
        } else {
            requireViewById<ConstraintLayout>(R.id.homeToolsContainer).visibility = View.VISIBLE
            updateLoginButtons(oneKeyLoginAvailable)
            requireViewById<LinearLayout>(R.id.wxFirstPhone).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2178, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(33412)
                    onMultiLoginClick("mobile")
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(33412)
                }

            })
            if (ThirdPolyImpl.isWxInstalled(this)) {
                requireViewById<LinearLayout>(R.id.wxFirstWx).visibility = View.VISIBLE
                requireViewById<LinearLayout>(R.id.wxFirstWx).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2179, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(33414)
                        onMultiLoginClick("wechat")
                        AutoTrackerHelper.onViewClick(v)
                        AppMethodBeat.o(33414)
                    }
                })
                LoginBranchUtil.applyShapeBackground(requireViewById<LinearLayout>(R.id.wxFirstWx), true)
                LoginBranchUtil.applyShapeBackground(requireViewById<LinearLayout>(R.id.wxFirstPhone), false)
            } else {
                requireViewById<LinearLayout>(R.id.wxFirstWx).visibility = View.GONE
                LoginBranchUtil.applyShapeBackground(requireViewById<LinearLayout>(R.id.wxFirstPhone), true)
            }

        }
        AppMethodBeat.o(33429)
    }

    /**
     * The parameter shadows the field of the same name, so callers decide which availability is
     * drawn. Under the alternative arrangement the main button shows the masked number from
     * getSecurityPhone and one-key text when available, and plain phone-login text otherwise. The
     * default arrangement calls initIconMulti(false, false), which hides the phone and WeChat
     * icons because both already have their own buttons, and leaves only "qq" and "hw" icons when
     * supported.
     */
    private fun updateLoginButtons(oneKeyLoginAvailable: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(oneKeyLoginAvailable), this, false, 2185, 5).isSupported) {
            return
        }
        AppMethodBeat.i(33431)
        IconFontUtils.applyIconFont(requireViewById<TextView>(R.id.homeProtocolSelect))
        // Called on each update, so the toggle listener is replaced and the agreement text is
        // rebuilt for the current availability.
        setupProtocolView(oneKeyLoginAvailable)
        if (LoginABUtil.shouldUseAltButton()) {
            initIconMulti(oneKeyLoginAvailable, true)
            if (oneKeyLoginAvailable) {
                requireViewById<TextView>(R.id.homeLoginNum).visibility = View.VISIBLE
                requireViewById<TextView>(R.id.homeLoginNum).text = OneKeyLoginHelper.getSecurityPhone()
                requireViewById<TextView>(R.id.homeLoginBtn).text = "本机号码一键登录"
            } else {
                requireViewById<TextView>(R.id.homeLoginNum).visibility = View.GONE
                requireViewById<TextView>(R.id.homeLoginNum).text = ""
                requireViewById<TextView>(R.id.homeLoginBtn).text = "手机号登录"
            }
        } else {
            initIconMulti(false, false)
        }
        AppMethodBeat.o(33431)
    }

    /**
     * The three view models come from ViewModelProvider(this) and are scoped to this activity.
     * Every observer is bound to this activity's lifecycle. A login result goes to
     * LoginResultObserver, a failure flag or login status only closes the loading dialog, a sent
     * code opens the verification page, and a fetched user goes to AccountService.
     */
    private fun initObserver() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 6).isSupported) {
            return
        }
        AppMethodBeat.i(33434)
        loginResultViewModel = ViewModelProvider(this).get(LoginResultViewModel::class.java)
        userInfoViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        verificationCodeViewModel = ViewModelProvider(this).get(VerificationCodeViewModel::class.java)
        loginResultViewModel?.loginResultLiveData?.observe(this, LoginResultObserver())
        loginResultViewModel?.loginFailLiveData?.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 2167, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(33263)
                dismissLoadingDialogAndReset()
                AppMethodBeat.o(33263)
            }
        })
        verificationCodeViewModel?.sendCodeResult?.observe(this, object : Observer<SendCodeModel> {
            override fun onChanged(t: SendCodeModel?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 2168, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(33267)
                // exist is copied as is and may be null. A null response or a null mobileEnc
                // stores "".
                verifyCodeInfo.exist = t?.exist
                verifyCodeInfo.mobileEnc = if (t == null) "" else t.mobileEnc?:""
                VerificationCodeActivity.launch(this@LoginHomeActivity, verifyCodeInfo)
                AppMethodBeat.o(33267)
            }

        })
        // ErrorToastObserver is a single shared object rather than a new observer per activity.
        verificationCodeViewModel?.sendCodeError?.observe(this, ErrorToastObserver)
        userInfoViewModel?.getUserInfoLiveData()?.observe(this, object : Observer<UserInfo> {
            override fun onChanged(t: UserInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 2170, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(33296)
                // A null user ends the attempt. A non-null user is handed to AccountService, which
                // in turn calls onLogin below.
                if (t == null) {
                    dismissLoadingDialogAndReset()
                } else {
                    AccountService.getInstance().login(t, LoginType.Login)
                }
                AppMethodBeat.o(33296)
            }
        })
        // Any status value, true, false or null, only closes the loading dialog.
        userInfoViewModel?.getLoginStatusLiveData()?.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 2171, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(33354)
                dismissLoadingDialogAndReset()
                AppMethodBeat.o(33354)
            }

        })
        // On success the token goes to the view model and the loading dialog stays open until a
        // result observer, onLogin or the 5-second timer closes it. On failure the dialog closes
        // at once. The "qq" listener below follows the same pattern.
        thirdPolyImpl.setHwListener { isSuccess: Boolean, hwToken: String ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, hwToken), this, false, 2172, 0).isSupported) {
                return@setHwListener
            }
            AppMethodBeat.i(33358)
            if (isSuccess) {
                loginResultViewModel?.loginHuawei(hwToken)
                trackLoginType("hw")
            } else {
                dismissLoadingDialogAndReset()
            }
            AppMethodBeat.o(33358)
        }
        thirdPolyImpl.setQqListener { isSuccess: Boolean, accessToken: String ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(isSuccess, accessToken), this, false, 2173, 0).isSupported) {
                return@setQqListener
            }
            AppMethodBeat.i(33365)
            if (isSuccess) {
                loginResultViewModel?.loginQq(accessToken)
                trackLoginType("qq")
            } else {
                dismissLoadingDialogAndReset()
            }
            AppMethodBeat.o(33365)
        }
        AppMethodBeat.o(33434)
    }


    /**
     * Each tap is tracked first. "sim" and the other types use different element ids, and both
     * carry the agreement state as "1" or "0". If the box is unticked, the protocol dialog is
     * shown and nothing else happens. Otherwise the flow for uploadType starts, loginPending is
     * set, and a 5-second timeout is armed.
     */
    private fun onMultiLoginClick(uploadType: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uploadType), this, false, 2185, 7).isSupported) {
            return
        }
        AppMethodBeat.i(33435)
        val isPrivacyChecked = Pair("is_privacy", if (privacyChecked) "1" else "0")
        LoginBranchUtil.setNumberType(uploadType)
        if (uploadType == "sim") {
            YppTracker.trackClickWithParams("ElementId-HG23FE72", "PageId-764F5HF4", mapOf(isPrivacyChecked, LoginABUtil.getMovieTypePair(), LoginABUtil.getButtonTypePair()))
        } else {
            YppTracker.trackClickWithParams("ElementId-C24537C2", "PageId-764F5HF4", mapOf(Pair("type", uploadType), isPrivacyChecked, OneKeyLoginHelper.oneKeyTrackParam(oneKeyLoginAvailable), LoginABUtil.getMovieTypePair(), LoginABUtil.getButtonTypePair()))
        }
        // Dialog choice 0 is only tracked. Choice 1 shows the agreement image and shakes the
        // protocol row. Choice 2 ticks the box and calls this method again with the same type,
        // which now passes the check, tracks the tap a second time and starts the login. Other
        // values do nothing.
        if (!isPrivacyCheckedFlag()) {
            XxqLoginProtocolDialog.createDialog(uploadType) { type: Int ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 2181, 0).isSupported) {
                    return@createDialog
                }
                AppMethodBeat.i(33419)
                when (type) {
                    0 -> {
                        YppTracker.trackClickWithParams("ElementId-B6FFF664", "PageId-764F5HF4", mapOf(Pair("type", uploadType)))
                    }
                    1 -> {
                        requireViewById<YppImageView>(R.id.homeAgreementPop).visibility = View.VISIBLE
                        requireViewById<YppImageView>(R.id.homeAgreementPop).loadResource(R.drawable.login_agreement_logo)
                        animateProtocolSpring()
                    }
                    2 -> {
                        YppTracker.trackClickWithParams("ElementId-8HDE63B5", "PageId-764F5HF4", mapOf(Pair("type", uploadType), LoginABUtil.getButtonTypePair()))
                        privacyChecked = true
                        refreshProtocolUi()
                        onMultiLoginClick(uploadType)
                    }
                }
                AppMethodBeat.o(33419)
            }.showDialog(supportFragmentManager)
            AppMethodBeat.o(33435)
            return
        }
        // "mobile" only navigates and opens no loading dialog. A type not listed here starts
        // nothing, yet still sets loginPending and arms the timer below.
        when(uploadType) {
            "wechat" -> {
                loadingDialog = LuxToast.showLoadingWithMessage(this, "正在登录")
                thirdPolyImpl.loginWithWechat()
            }
            "hw" -> {
                loadingDialog = LuxToast.showLoadingWithMessage(this, "正在登录")
                thirdPolyImpl.loginWithHw(this)
            }
            "mobile" -> {
                if (oneKeyLoginAvailable) {
                    ARouter.getInstance().build("/login/sim").navigation()
                } else {
                    ARouter.getInstance().build("/login/entry").navigation()
                }
            }
            "sim" -> {
                loadingDialog = LuxToast.showLoadingWithMessage(this, "正在登录")
                // On success the one-key token and masked phone go to loginGtSim. On failure a
                // toast suggests another way and the dialog closes.
                OneKeyLoginHelper.getLoginToken { result: Boolean, message: String?, token: String?, securityPhone: String? ->
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(result, message, token, securityPhone), this, false, 2182, 0).isSupported) {
                        return@getLoginToken
                    }
                    AppMethodBeat.i(33421)
                    if (result) {
                        loginResultViewModel?.loginGtSim(token, securityPhone, true)
                    } else {
                        ToastUtil.showToast(this@LoginHomeActivity.getString(R.string.login_other_login_text))
                        dismissLoadingDialogAndReset()
                    }
                    AppMethodBeat.o(33421)
                }
            }
            "qq" -> {
                loadingDialog = LuxToast.showLoadingWithMessage(this, "正在登录")
                thirdPolyImpl.loginWithQq(this)
            }
        }
        // Trace: a tap at t=0 with a result at t=3000 clears loginPending, so the timer at t=5000
        // does nothing. With no result, the timer closes the dialog at t=5000. The login itself is
        // not cancelled, and a late result still reaches the observers.
        loginPending = true
        this.window.decorView.postDelayed({
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2183, 0).isSupported) {
                return@postDelayed
            }
            AppMethodBeat.i(33422)
            if (loginPending) {
                dismissLoadingDialogAndReset()
            }
            AppMethodBeat.o(33422)
        }, 5000L)
        AppMethodBeat.o(33435)
    }

    /**
     * EventBus delivers this on the main thread. It is ignored once the activity is destroyed. A
     * null event or a null code sends nothing, so the loading dialog waits for the 5-second timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginEvent(wxLoginEvent: WXLoginEvent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(wxLoginEvent), this, false, 2185, 8).isSupported) {
            return
        }
        AppMethodBeat.i(33437)
        if (ActivityUtils.isDestroyed(this)) {
            AppMethodBeat.o(33437)
            return
        }
        wxLoginEvent?.getCode()?.let {
            loginResultViewModel?.loginWeChat(it)
            trackLoginType("wechat")
        }
        AppMethodBeat.o(33437)
    }

    private fun trackLoginType(type: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 2185, 9).isSupported) {
            return
        }
        AppMethodBeat.i(33438)
        YppTracker.trackClickWithParams("ElementId-5HA56945", "PageId-764F5HF4", mapOf(Pair("type", type)))
        AppMethodBeat.o(33438)
    }

    /**
     * Inner class so it can reach the activity's fields and helpers. Its onChanged has no
     * dispatcher check and forwards straight to handleLoginResult.
     */
    private inner class LoginResultObserver :
        Observer<LoginResultBean<LoginResponseModel>> {
        override fun onChanged(t: LoginResultBean<LoginResponseModel>?) {
            AppMethodBeat.i(33251)
            handleLoginResult(t)
            AppMethodBeat.o(33251)
        }

        private fun handleLoginResult(bean: LoginResultBean<LoginResponseModel>?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(bean), this, false, 2166, 0).isSupported) {
                return
            }
            AppMethodBeat.i(33255)
            // A null bean throws here. from 20, 30 and 10 map to "wechat", "qq" and "hw", and any
            // other value gives "" for tracking.
            val type: String = when (bean!!.from) {//判断是三种登录方式哪种
                20 -> {
                    "wechat"
                }
                30 -> {
                    "qq"
                }
                10 -> {
                    "hw"
                }
                else -> {
                    ""
                }
            }
            // Further values set below are "4", which opens the bind-phone page, and "5", an
            // unknown or other error. Every branch assigns apiResult exactly once, which the val requires.
            val apiResult: String //1成功；2需要验证；3登陆后需要进入完善信息
            // Success needs both isSuccess and a non-null result. If user info is missing,
            // "/login/perfect" opens and this screen finishes only in onArrival. Otherwise
            // fetchUserInfo runs, and the user-info observer carries the flow on to
            // AccountService.
            if (bean.isSuccess && bean.result != null) {
                val result = bean.result
                if (result != null && result.userInfoAbsence) { // 如果需要填写用户信息，则跳转到完善信息
                    dismissLoadingDialogAndReset()
                    ARouter.getInstance().build("/login/perfect").navigation(this@LoginHomeActivity, object : NavCallback() {
                        override fun onArrival(postcard: Postcard?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(postcard), this, false, 2164, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(33126)
                            finishIfNeeded()
                            AppMethodBeat.o(33126)
                        }
                    })
                    apiResult = "3" //成功、进入完善信息
                } else {
                    userInfoViewModel?.fetchUserInfo()//拉用户数据
                    apiResult = "1" //成功、拉用户数据
                }
            } else {
                // The dialog closes on every failure. A from of 0 shows the generic failure dialog
                // without looking at errorCode. Other sources are sorted by errorCode.
                dismissLoadingDialogAndReset()
                if (0 == bean.from) {
                    LoginBranchUtil.showLoginFailedDialog(this@LoginHomeActivity)
                    apiResult = "5" //Error:未知
                } else {
                    when (bean.errorCode) {
                        41209 -> {
                            // The dialog callback works from bean.result and does nothing when it
                            // is null. It fills the shared verifyCodeInfo with the third-party
                            // type and token from the bean, sets sendMode "1" and bizType "3", and
                            // asks for a code. The answer reaches the sendCodeResult or
                            // sendCodeError observer.
                            LoginBranchUtil.showAccountPhoneDialog(this@LoginHomeActivity, bean.errorCode, bean.errorMessage) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2165, 0).isSupported) {
                                    return@showAccountPhoneDialog
                                }
                                AppMethodBeat.i(33227)
                                //请求验证码
                                bean.result?.apply {
                                    this@LoginHomeActivity.let {
                                        verifyCodeInfo.nationCode = nationCode
                                        // An empty or null mobile leaves the earlier value in
                                        // verifyCodeInfo.mobile in place.
                                        if (!mobile.isNullOrEmpty()) {
                                            verifyCodeInfo.mobile = mobile
                                        }
                                        verifyCodeInfo.sendMode = "1"
                                        verifyCodeInfo.bizType = "3" //登录设置为3
                                        verifyCodeInfo.unionType = bean.thirdType
                                        verifyCodeInfo.thirdToken = bean.thirdToken
                                        verifyCodeInfo.mobileEnc = mobileEnc
                                        verificationCodeViewModel?.sendVerifyCode(it, verifyCodeInfo, "")
                                    }
                                }
                                AppMethodBeat.o(33227)
                            }
                            apiResult = "2" //Error:需要验证,发送验证码
                        }
                        41307 -> {
                            val thirdToken = bean.thirdToken
                            LoginUtil.logInfo("绑定手机号，thirdToken 为空, 去绑定手机页面")
                            // A null third-party token is passed as "".
                            LoginBranchUtil.navigateToMobileBind(this@LoginHomeActivity.oneKeyLoginAvailable, bean.thirdType, bean.thirdToken ?: "", false)
                            apiResult = "4" //需要绑定手机号，进入绑定手机页面
                        }
                        else -> {
                            // Any other code only shows the server message.
                            SnackBarUtil.showUrgent(bean.errorMessage)
                            apiResult = "5" //其他错误
                        }
                    }
                }
            } //以上为else部分
            // Sources with from 0 report the device id, "regist" or "login", and "success" or
            // "fail". All others report the type and apiResult. Example: a failed "qq" login with
            // errorCode 41307 sends type "qq" and API_result "4".
            if (bean.from == 0) {
                val params = HashMap<String, String>()
                params["deviceId"] = SmAntiFraud.getDeviceId()
                params["loginType"] = if (bean.result?.userInfoAbsence == true) "regist" else "login"//regist or login
                params["loginResult"] = if (bean.isSuccess && bean.result != null) "success" else "fail"//fail or success
                YppTracker.trackClickWithParams("ElementId-G9AGA97A", "PageId-764F5HF4", params)
            } else {
                YppTracker.trackClickWithParams("ElementId-6999856D", "PageId-764F5HF4", mapOf(Pair("type", type), Pair("API_result", apiResult)))
            }
            AppMethodBeat.o(33255)
        } //以上为埋点相关
    }

    /**
     * The steps run in order: close the dialog, finish this screen once, then the success and
     * navigation helpers. The LoginType argument is not read.
     */
    override fun onLogin(sender: IAccountService?, type: LoginType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sender, type), this, false, 2185, 10).isSupported) {
            return
        }
        AppMethodBeat.i(33439)
        dismissLoadingDialogAndReset()
        finishIfNeeded()
        LoginBranchUtil.onLoginSuccess()
        // after a logout every screen was finished: the main screen opens again
        LoginBranchUtil.navigateAfterLogin()
        AppMethodBeat.o(33439)
    }

    /**
     * Required by AccountListener. Nothing is done on logout or update here.
     */
    override fun onLogout(sender: IAccountService?) {
    }

    override fun onUpdated(sender: IAccountService?) {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 2185, 24).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * The box is unticked again each time the screen returns, so every visit needs a new consent.
     * The pre-login listener exists only between onResume and onPause. It acts only for its own
     * tag, and only when one-key login has just become available while the field is still false.
     * It then shows the tools at once, which also makes the 1500 ms timer skip its fade, and
     * re-tracks the page.
     */
    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 11).isSupported) {
            return
        }
        AppMethodBeat.i(33441)
        super.onResume()
        loginHomeHelper.onResume()

        resumeTimeMillis = System.currentTimeMillis()
        privacyChecked = false
        refreshProtocolUi()
        OneKeyLoginHelper.setPreLoginStateListener("LoginHomeActivity", object : OneKeyLoginHelper.IsPreLoginStateListener {
            override fun onPreLoginState(tag: String, status: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(tag, status), this, false, 2184, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(33423)
                if (tag == "LoginHomeActivity" && OneKeyLoginHelper.isOneKeyAvailable() && !oneKeyLoginAvailable) {
                    oneKeyLoginAvailable = true
                    if (findViewById<ConstraintLayout>(R.id.loginHome) != null) {
                        requireViewById<ConstraintLayout>(R.id.homeToolsContainer).visibility = View.VISIBLE
                        updateLoginButtons(true)
                        YppTracker.addActivityExtras(this@LoginHomeActivity, mapOf(OneKeyLoginHelper.oneKeyTrackParam(true)))
                        YppTracker.trackActivityPage(this@LoginHomeActivity, "PageId-764F5HF4")
                    }
                }

                AppMethodBeat.o(33423)
            }

        })
        AppMethodBeat.o(33441)
    }

    /**
     * The -1 guard makes each resume report its visit time only once. The pre-login listener is
     * removed so no callback changes views while paused.
     */
    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 12).isSupported) {
            return
        }
        AppMethodBeat.i(33443)
        super.onPause()
        loginHomeHelper.onPause()
        if (resumeTimeMillis > 0) {
            YppTracker.trackClickWithParams("ElementId-B38DDEE6", "PageId-764F5HF4", mapOf(Pair("is_privacy", if (privacyChecked) "1" else "0"), Pair("time", (System.currentTimeMillis() - resumeTimeMillis).toString()), OneKeyLoginHelper.oneKeyTrackParam(oneKeyLoginAvailable)))
            resumeTimeMillis = -1
        }
        OneKeyLoginHelper.setPreLoginStateListener("LoginHomeActivity", null)
        AppMethodBeat.o(33443)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 2185, 13).isSupported) {
            return
        }
        AppMethodBeat.i(33445)
        super.onActivityResult(requestCode, resultCode, data) //qq登录涉及到的
        // Passes every result on to thirdPolyImpl, which decides for itself whether it is one of
        // its own.
        thirdPolyImpl.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(33445)
    }

    /**
     * The closing animation is set after super.finish, as the counterpart of the opening one in
     * onCreate.
     */
    override fun finish() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 14).isSupported) {
            return
        }
        AppMethodBeat.i(33447)
        super.finish()
        overridePendingTransition(R.anim.common_activity_hold, R.anim.login_activity_up_close)
        AppMethodBeat.o(33447)
    }

    override fun isStatusBarTranslucent(): Boolean {
        return true
    }

    override fun isImmersive(): Boolean {
        return true
    }

    /** The WeChat sign-in's answer comes as an event (onWXLoginEvent). */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Cleanup runs before super.onDestroy: the helper, the third-party logout, the account
     * listener and the pre-login listener.
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 15).isSupported) {
            return
        }
        AppMethodBeat.i(33448)
        loginHomeHelper.onDestroy()
        thirdPolyImpl.logout()
        AccountService.getInstance().removeListener(this)
        OneKeyLoginHelper.setPreLoginStateListener(tag, null)
        super.onDestroy()
        AppMethodBeat.o(33448)
    }

    /**
     * The guard lets both the perfect-info onArrival and onLogin call this without finishing twice
     * or running the exit animation twice.
     */
    private fun finishIfNeeded() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 16).isSupported) {
            return
        }
        AppMethodBeat.i(33449)
        if (!isFinishing) {
            finish()
        }
        AppMethodBeat.o(33449)
    }

    /**
     * Clearing loginPending first makes any pending 5-second timer a no-op.
     */
    private fun dismissLoadingDialogAndReset() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 17).isSupported) {
            return
        }
        AppMethodBeat.i(33450)
        loginPending = false
        safeDismiss(loadingDialog)
        AppMethodBeat.o(33450)
    }

    private fun isPrivacyCheckedFlag(): Boolean {
        return privacyChecked
    }

    /**
     * The spring pulls the protocol row's X translation to 0. With damping 0.5 it overshoots and
     * swings a few times before settling, and stiffness 1500 makes the swing quick. The start
     * velocity of 15 dp, converted to pixels per second, is what moves the row off its rest
     * position to begin the shake.
     */
    private fun animateProtocolSpring() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 18).isSupported) {
            return
        }
        AppMethodBeat.i(33451)
        val springAnimation = SpringAnimation(requireViewById<ConstraintLayout>(R.id.homeProtocol), DynamicAnimation.TRANSLATION_X)
        val springForce = SpringForce()
        springForce.setFinalPosition(0f)
        springForce.setDampingRatio(0.5f)
        springForce.setStiffness(1500f)
        springAnimation.setSpring(springForce).setStartVelocity(15.dpToPxFloat()).start()
        AppMethodBeat.o(33451)
    }

    /**
     * The larger homeProtocolSelectBig view carries the toggle. setOnClickListener replaces any
     * earlier listener, so repeated calls from updateLoginButtons do not stack toggles. Each tap
     * flips privacyChecked and redraws the box.
     */
    private fun setupProtocolView(oneKeyLoginAvailable: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(oneKeyLoginAvailable), this, false, 2185, 19).isSupported) {
            return
        }
        AppMethodBeat.i(33452)
        requireViewById<View>(R.id.homeProtocolSelectBig).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2174, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(33369)
                this@LoginHomeActivity.privacyChecked = !this@LoginHomeActivity.privacyChecked
                refreshProtocolUi()

                YppTracker.trackClickWithParams("ElementId-2G7299B2", "PageId-764F5HF4", emptyMap<String, String>())
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(33369)
            }
        })

        LoginClickSpanUtil.buildAgreementText(findViewById(R.id.homeProtocolText), oneKeyLoginAvailable, "阅读并同意")
        AppMethodBeat.o(33452)
    }

    /**
     * Ticking hides the agreement image shown by dialog choice 1 and draws the checked glyph and
     * color. Unticking changes only the glyph and color.
     */
    private fun refreshProtocolUi() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2185, 20).isSupported) {
            return
        }
        AppMethodBeat.i(33454)
        if (privacyChecked) {
            requireViewById<YppImageView>(R.id.homeAgreementPop).visibility = View.GONE
            IconFontUtils.applyIconFont(requireViewById<TextView>(R.id.homeProtocolSelect), getString(R.string.llux_xe6b0))
            requireViewById<TextView>(R.id.homeProtocolSelect).setTextColor(ResourceUtil.getColor(R.color.lux_c40))
        } else {
            IconFontUtils.applyIconFont(requireViewById<TextView>(R.id.homeProtocolSelect), getString(R.string.llux_xe6b7))
            requireViewById<TextView>(R.id.homeProtocolSelect).setTextColor(ResourceUtil.getColor(R.color.lux_c7))
        }
        AppMethodBeat.o(33454)
    }

    /*适配图标堆叠样式*/
    private fun initIconMulti(oneKeyLoginAvailable: Boolean, isWxOpen: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(oneKeyLoginAvailable, isWxOpen), this, false, 2185, 21).isSupported) {
            return
        }
        AppMethodBeat.i(33456)
        requireViewById<LinearLayout>(R.id.homeIconMulti).removeAllViews()
        val loginConfigArray = arrayListOf(
            LoginBean(oneKeyLoginAvailable,
                R.drawable.login_icon_phone
            ) { onMultiLoginClick("mobile") },
            LoginBean(ThirdPolyImpl.isWxInstalled(this) && isWxOpen,
                R.drawable.login_icon_wx
            ) { onMultiLoginClick("wechat") },
            LoginBean(ThirdPolyImpl.isQqSupported() ,
                R.drawable.login_icon_qq
            ) { onMultiLoginClick("qq") },
            LoginBean(ThirdPolyImpl.isHwSupported(),
                R.drawable.login_icon_hw
            ) { onMultiLoginClick("hw") }
        )
        var showSum = 0
        loginConfigArray.forEach {
            if (it.isShow) showSum += 1
        }
        //图标按可见数量平分间距
        val itemSize = getDimensionPixelSize(R.dimen.dp_38)
        // The spacing is split evenly. Each icon gets a left margin of (width − n·size)/(n+1) in
        // whole pixels, which leaves the same gap after the last icon. Example: 1080 px wide, size
        // 114 px, two icons: (1080 − 228)/3 = 284. With three icons, 738/4 = 184.5 is cut to 184.
        val itemMargin = (LuxScreenUtil.getScreenWidth() - showSum * itemSize) / (showSum + 1)
        loginConfigArray.forEach { bean ->
            if (bean.isShow) {
                val view = ImageView(this)
                val params = LinearLayout.LayoutParams(itemSize, itemSize)
                params.leftMargin = itemMargin
                view.apply {
                    setImageResource(bean.iconRes)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setOnClickListener { clickedView ->
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(clickedView), this, false, 2159, 0).isSupported) {
                            return@setOnClickListener
                        }
                        AppMethodBeat.i(32954)
                        // A second tap within 500 ms is still tracked, but it does not start a
                        // login.
                        if (FastLimitClick.getInstance().isFastClick(500)) {
                            AutoTrackerHelper.onViewClick(clickedView)
                            AppMethodBeat.o(32954)
                            return@setOnClickListener
                        }
                        bean.click?.invoke()
                        AutoTrackerHelper.onViewClick(clickedView)
                        AppMethodBeat.o(32954)
                    }
                }
                requireViewById<LinearLayout>(R.id.homeIconMulti).addView(view, params)
            }
        }
        AppMethodBeat.o(33456)
    }


    /**
     * A single object shared by every observer registration. A null pair throws. Only the message
     * text is shown, and the Int is not read.
     */
    object ErrorToastObserver : Observer<Pair<Int, String>> {
        override fun onChanged(t: Pair<Int, String>?) {
            AppMethodBeat.i(33270)
            showErrorToast(t!!)
            AppMethodBeat.o(33270)
        }
        private fun showErrorToast(errorMsg: Pair<Int, String>) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(errorMsg), this, false, 2169, 0).isSupported) {
                return
            }
            AppMethodBeat.i(33271)
            SnackBarUtil.showUrgent(errorMsg.second)
            AppMethodBeat.o(33271)
        }
    }

    /**
     * isShow decides both whether an icon is added and how many icons count toward the spacing.
     * All four entries built in initIconMulti supply a click.
     */
    private data class LoginBean(
        val isShow: Boolean,
        val iconRes: Int,
        val click: (() -> Unit)?
    )

    companion object
}
