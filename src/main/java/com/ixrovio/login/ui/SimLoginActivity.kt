/*
 * Runs a one-tap login screen that shows the detected mobile number and auth way, then signs the
 * user in through OneKeyLoginHelper. Tapping tvSimLogin shows a loading dialog and asks for a
 * token. On success, loginResultViewModel.loginGtSim feeds loginResultLiveData, whose observer
 * either routes to /login/perfect or has userInfoViewModel fetch the user. A non-null UserInfo
 * goes to AccountService.login, and the activity closes in onLogin. The enabled state of
 * tvSimLogin doubles as the agreement checkbox state, and loadingDialog is shared by every path
 * that ends the attempt.
 */
package com.ixrovio.login.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.dialog.DialogViewClick
import com.ixrovio.login.dialog.RemindDialog
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.LoginClickSpanUtil
import com.ixrovio.login.utils.PackageUtils
import com.ixrovio.login.viewmodel.common.LoginResultBean
import com.ixrovio.login.viewmodel.common.LoginResultViewModel
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.fix.safeDismiss
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

@PageId(
    name = "PageId-HF27D5FB"
)
/**
 * Registers itself as an AccountListener in onCreate and unregisters in onDestroy, so onLogin can
 * close this page while it is alive.
 */
class SimLoginActivity : UniverseBaseActivity(), AccountListener {
    /**
     * Both view models are created in initView and stay null before it, which is why every use
     * goes through a safe call.
     */
    private var userInfoViewModel: UserInfoViewModel? = null
    private var loginResultViewModel: LoginResultViewModel? = null
    /**
     * Holds the dialog from the latest startSimLogin; success, failure and login callbacks all
     * close it through dismissLoadingDialog.
     */
    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the dispatch result reports isSupported, the method returns at once and nothing
        // below runs; every method in this class opens with the same guard, each with its own last
        // argument.
        if (PatchDispatcher.dispatch(
                arrayOf(savedInstanceState),
                this,
                false,
                2241,
                0
            ).isSupported
        ) {
            return
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same id; the guard above
        // returns before i, so the pair stays matched.
        AppMethodBeat.i(33976)
        // Added before super.onCreate, so the listener is in place before any view or view model
        // exists.
        AccountService.getInstance().addListener(this)
        // The open transition set here is mirrored by the close transition in finish().
        overridePendingTransition(
            R.anim.common_activity_down_open,
            R.anim.common_activity_hold
        )
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(33976)
    }

    override fun getLayoutId() = R.layout.login_activity_sim

    override fun initView() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33978)
        super.initView()
        // Only helper packages swap the logo; findViewById with ?. skips the call if the view is
        // missing from the layout.
        if (PackageUtils.isHelperPackage())
            findViewById<ImageView>(R.id.ivSimLogo)?.setImageResource(R.drawable.login_icon_helper)

        // tvAgree keeps its layout text here; the agreed state comes from enabling the button at
        // the end of initView, which toggleAgreement later reads.
        IconFontUtils.applyIconFont(findViewById(R.id.tvAgree))

        // 初始化ViewModel
        userInfoViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        // ViewModelProvider scoped to this activity returns the same instances across
        // configuration changes, so observers attached below see the retained data.
        loginResultViewModel = ViewModelProvider(this).get(LoginResultViewModel::class.java)

        // 设置观察者
        observeViewModels()

        // 设置点击监听器
        setClickListeners()

        // 初始化页面信息
        initPhoneInfo()

        // 初始化一键按钮状态
        updateSimLoginButton(true)
        AppMethodBeat.o(33978)
    }

    /**
     * Each listener performs its action first and then reports the view to AutoTrackerHelper; the
     * other-way and one-tap buttons also send a YppTracker click with this page's id.
     */
    private fun setClickListeners() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33980)
        // 关闭登录
        requireViewById<ImageView>(R.id.ivSimClose).setOnClickListener { view ->
            finish()
            AutoTrackerHelper.onViewClick(view)
        }

        // 其他方式登录
        requireViewById<TextView>(R.id.tvOtherLoginWay).setOnClickListener { view ->
            navigateToLoginEntry()
            YppTracker.trackClick("ElementId-3D698D27", "PageId-HF27D5FB")
            AutoTrackerHelper.onViewClick(view)
        }

        // 协议选择按钮
        requireViewById<TextView>(R.id.tvAgree).setOnClickListener { view ->
            toggleAgreement()
            AutoTrackerHelper.onViewClick(view)
        }

        // 一键登录按钮
        requireViewById<TextView>(R.id.tvSimLogin).setOnClickListener { view ->
            startSimLogin()
            YppTracker.trackClick("ElementId-26A6268B", "PageId-HF27D5FB")
            AutoTrackerHelper.onViewClick(view)
        }
        AppMethodBeat.o(33980)
    }

    /**
     * Uses tvSimLogin.isEnabled as the agreement flag: enabled means agreed, so a tap while
     * enabled shows the unselected icon and disables the button, and a tap while disabled does the
     * reverse.
     */
    private fun toggleAgreement() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33981)
        val isSelected = requireViewById<TextView>(R.id.tvSimLogin).isEnabled
        if (isSelected) {
            //切换到未选状态
            IconFontUtils.applyIconFont(
                findViewById<TextView>(R.id.tvAgree),
                getString(R.string.login_universe_btn_unselect)
            )
            // updateSimLoginButton writes isEnabled, which is what flips the flag read above for
            // the next tap.
            updateSimLoginButton(false)
            requireViewById<TextView>(R.id.tvAgree).setTextColor(ResourceUtil.getColor(R.color.xxqui_C9C9C9))
        } else {
            //切换为选中状态
            IconFontUtils.applyIconFont(
                findViewById<TextView>(R.id.tvAgree),
                getString(R.string.login_universe_btn_select)
            )
            updateSimLoginButton(true)
            requireViewById<TextView>(R.id.tvAgree).setTextColor(ResourceUtil.getColor(R.color.lux_c40))
        }
        AppMethodBeat.o(33981)
    }

    /**
     * Both states share the same gradient background; only the alpha of the button and its shadow,
     * the text colour and isEnabled differ, e.g. false gives alpha 0.5 and shadow 0.3, true gives
     * 1.0 for both.
     */
    private fun updateSimLoginButton(enable: Boolean) {
        if (PatchDispatcher.dispatch(
                arrayOf(enable),
                this,
                false,
                2241,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33983)
        val colors = intArrayOf(Color.parseColor("#FF4FDE"), Color.parseColor("#FF8922"))

        if (enable) {
            findViewById<TextView>(R.id.tvSimBtnShadow)?.apply {
                alpha = 1.0f
            }
            requireViewById<TextView>(R.id.tvSimLogin).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tvSimLogin)?.apply {
                alpha = 1.0f
            }
        } else {
            findViewById<TextView>(R.id.tvSimLogin)?.apply {
                alpha = 0.5f
            }
            findViewById<TextView>(R.id.tvSimBtnShadow)?.apply {
                alpha = 0.3f
            }

            requireViewById<TextView>(R.id.tvSimLogin)
                .setTextColor(Color.parseColor("#B3FFFFFF"))
        }
        // A disabled TextView gets no click callback, so startSimLogin cannot run until the
        // agreement is selected again.
        requireViewById<TextView>(R.id.tvSimLogin).isEnabled = enable

        // 创建渐变drawable
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, colors).apply {
            // A new drawable is built on every call, with a 24dp corner radius converted to pixels
            // for the current screen.
            cornerRadius = ScreenUtil.dp2pxFloat(24f)
        }

        requireViewById<TextView>(R.id.tvSimLogin).background = gradientDrawable
        AppMethodBeat.o(33983)
    }

    /**
     * Shows the loading dialog before the asynchronous token request; on success the dialog stays
     * up while the server login goes through loginResultLiveData, on failure it is closed in this
     * callback.
     */
    private fun startSimLogin() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33985)
        loadingDialog = LuxToast.showLoadingWithMessage(this, "正在登录")
        OneKeyLoginHelper.oneKeyLogin { success, code, token, gyUid ->
            Log.i(tag, "simLogin: $success--code:$code--gyUid:$gyUid")
            if (success) {
                // Only the token and gyUid from the SDK are passed on; the code is used just for
                // the log and tracking.
                loginResultViewModel?.loginGtSim(token, gyUid, false)
            } else {
                // On failure the user is offered the other login entry, and the tracked reason
                // carries the SDK code and gyUid in the form "code:<code>, gyUid: <gyUid>".
                showRemindDialog()
                trackLoginResult(false, "code:$code, gyUid: $gyUid")
                dismissLoadingDialog()
            }
        }
        AppMethodBeat.o(33985)
    }

    private fun initPhoneInfo() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                6
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33987)
        // Both texts are read once when the view is built; they are not refreshed if the helper's
        // values change later.
        requireViewById<TextView>(R.id.tvMobileNum).text = OneKeyLoginHelper.getMobileNumber()
        requireViewById<TextView>(R.id.tvAuthWay).text = OneKeyLoginHelper.getAuthWay()
        LoginClickSpanUtil.setLoginAgreementText(findViewById(R.id.tvSimAgreement))
        AppMethodBeat.o(33987)
    }

    /**
     * Every observer uses this activity as lifecycle owner, so callbacks stop once it is destroyed
     * and none arrive before it is started.
     */
    private fun observeViewModels() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                7
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33989)
        // 观察一键登录结果
        loginResultViewModel?.loginResultLiveData?.observe(this) { loginResult ->
            if (loginResult.isSuccess && loginResult.result != null) {
                handleLoginResult(loginResult)
                trackLoginResult(true, "success")
            } else {
                dismissLoadingDialog()
                LoginBranchUtil.showLoginFailedDialog(this)
                trackLoginResult(false, "接口失败")
            }
        }

        // 观察一键登录失败
        loginResultViewModel?.loginFailLiveData?.observe(this) {
            dismissLoadingDialog()
            trackLoginResult(false, "接口失败")
        }

        // 监听用户信息获取
        userInfoViewModel?.getUserInfoLiveData()?.observe(this) { userInfo: UserInfo? ->
            if (userInfo != null) {
                AccountService.getInstance().login(userInfo, LoginType.Login)
            } else {
                dismissLoadingDialog()
            }
        }

        // 监听登录状态
        userInfoViewModel?.getLoginStatusLiveData()?.observe(this) {
            dismissLoadingDialog()
        }
        AppMethodBeat.o(33989)
    }

    /**
     * result is sent as "1" or "0" and reason as given, which may be null.
     */
    private fun trackLoginResult(isSuccess: Boolean, reason: String?) {
        if (PatchDispatcher.dispatch(
                arrayOf(isSuccess, reason),
                this,
                false,
                2241,
                8
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33991)
        YppTracker.trackClickWithParams(
            "ElementId-D3H22FEF",
            "PageId-HF27D5FB",
            mapOf("result" to if (isSuccess) "1" else "0", "reason" to reason)
        )
        AppMethodBeat.o(33991)
    }

    /**
     * userInfoAbsence true sends the user to /login/perfect and finishes only once that route
     * arrives; false or null goes on to fetch user info with the loading dialog still showing.
     */
    private fun handleLoginResult(loginResult: LoginResultBean<LoginResponseModel>) {
        if (PatchDispatcher.dispatch(
                arrayOf(loginResult),
                this,
                false,
                2241,
                9
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33993)
        if (loginResult.result?.userInfoAbsence == true) {
            dismissLoadingDialog()
            // 需要完善信息
            ARouter.getInstance().build("/login/perfect")
                .navigation(this, object : NavCallback() {
                    // Finishing on arrival means a failed navigation leaves this page open;
                    // finishIfNotFinishing keeps a finish already under way from being repeated.
                    override fun onArrival(postcard: Postcard?) {
                        if (PatchDispatcher.dispatch(
                                arrayOf(postcard),
                                this,
                                false,
                                2238,
                                0
                            ).isSupported
                        ) {
                            return
                        }
                        AppMethodBeat.i(33960)
                        finishIfNotFinishing()
                        AppMethodBeat.o(33960)
                    }
                })
        } else {
            // 使用ViewModel获取用户信息
            userInfoViewModel?.fetchUserInfo()
        }
        AppMethodBeat.o(33993)
    }


    /**
     * Closes the loading dialog first so it does not sit behind the reminder, then offers the
     * other login entry as the positive action.
     */
    private fun showRemindDialog() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                10
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33995)
        dismissLoadingDialog()
        val remindDialog = RemindDialog.createDialog(
            getString(R.string.login_other_login_text),
            getString(R.string.sure_text)
        )

        remindDialog.setViewClickListener(
            object : DialogViewClick() {
                // super.onPositiveClick runs before the route, keeping DialogViewClick's own
                // handling of the positive button.
                override fun onPositiveClick() {
                    if (PatchDispatcher.dispatch(
                            arrayOfNulls<Any>(0),
                            this,
                            false,
                            2239,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(33963)
                    super.onPositiveClick()
                    navigateToLoginEntry()
                    AppMethodBeat.o(33963)
                }
            }
        ).show(supportFragmentManager)
        AppMethodBeat.o(33995)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                11
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33997)
        super.onDestroy()
        // Removing the listener stops onLogin from reaching this activity after it is destroyed.
        AccountService.getInstance().removeListener(this)
        AppMethodBeat.o(33997)
    }

    /**
     * greenChannel makes ARouter skip its interceptors for this route, and this page finishes only
     * when the entry page arrives, so a failed navigation leaves it open.
     */
    private fun navigateToLoginEntry() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                12
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34000)
        // 跳转到登录入口页面
        ARouter.getInstance().build("/login/entry").greenChannel()
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    if (PatchDispatcher.dispatch(
                            arrayOf(postcard),
                            this,
                            false,
                            2229,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(33940)
                    finishIfNotFinishing()
                    AppMethodBeat.o(33940)
                }
            })
        AppMethodBeat.o(34000)
    }

    /**
     * Several paths can end the page (route arrival, onLogin), so the isFinishing check keeps
     * finish() and its transition from running twice.
     */
    private fun finishIfNotFinishing() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                13
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34002)
        if (!isFinishing) {
            finish()
        }
        AppMethodBeat.o(34002)
    }

    /**
     * Called for any login reported by AccountService while registered, including one this page
     * did not start; the login type is ignored.
     */
    override fun onLogin(
        sender: IAccountService,
        type: LoginType
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf(sender, type),
                this,
                false,
                2241,
                14
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34006)
        dismissLoadingDialog()
        finishIfNotFinishing()
        AppMethodBeat.o(34006)
    }

    /**
     * The reference is never cleared, so later calls pass the same dialog to safeDismiss again;
     * before the first tap it is null and nothing happens.
     */
    private fun dismissLoadingDialog() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                15
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34008)
        loadingDialog?.let {
            safeDismiss(it)
        }
        AppMethodBeat.o(34008)
    }

    /**
     * Every way this page closes, the close button and the route and login callbacks alike, ends
     * with the close transition that mirrors the open one in onCreate.
     */
    override fun finish() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                2241,
                16
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34010)
        super.finish()
        overridePendingTransition(R.anim.common_activity_hold, R.anim.login_activity_up_close)
        AppMethodBeat.o(34010)
    }

    /**
     * Logout and update events need no handling on this page.
     */
    override fun onLogout(sender: IAccountService) {}

    override fun onUpdated(sender: IAccountService) {}

    /**
     * Unlike the other methods, this one reports the focus change to AppMethodBeat.at instead of
     * bracketing its body with i and o.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(
                arrayOf(hasFocus),
                this,
                false,
                2241,
                19
            ).isSupported
        ) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
