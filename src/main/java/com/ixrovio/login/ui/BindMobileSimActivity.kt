/*
 * Binds an account to the phone number of the device's SIM, which OneKeyLoginHelper reports, or
 * opens the manual mobile-bind route instead. A one-key click shows a loading dialog and asks
 * OneKeyLoginHelper for a token. That token, with unionType and idToken, goes to
 * LoginResultViewModel.loginGtSimBind. The result LiveData then either routes to /login/perfect or
 * calls fetchUserInfo, and the UserInfo that arrives is passed to AccountService.login. The
 * activity listens to AccountService from onCreate to onDestroy and finishes when onLogin fires.
 */
package com.ixrovio.login.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.third.ThirdPolyImpl
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.SorakaLogin
import com.ixrovio.login.viewmodel.common.LoginResultBean
import com.ixrovio.login.viewmodel.common.LoginResultViewModel
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.fix.safeDismiss
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@PageId(name = "PageId-AEDE5A95")
class BindMobileSimActivity : UniverseBaseActivity(), AccountListener {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private val logTag = this.javaClass.simpleName

    @kotlin.jvm.JvmField
    var isFromNew: Boolean = false

    @kotlin.jvm.JvmField
    var unionType: String? = null

    @kotlin.jvm.JvmField
    var idToken: String? = null

    private var loginResultViewModel: LoginResultViewModel? = null
    private var userInfoViewModel: UserInfoViewModel? = null
    /**
     * Holds only the latest loading dialog. Each startSimLogin replaces it, and dismissDialog
     * closes whichever one is current.
     */
    private var loadingDialog: Dialog? = null
    /**
     * One instance serves the whole activity: it is passed to autoLogin, receives every activity
     * result and is logged out in onDestroy.
     */
    private val thirdPolyImpl: ThirdPolyImpl = ThirdPolyImpl()

    override fun getLayoutId(): Int {
        return R.layout.login_activity_bind_mobile_sim
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Paired with removeListener in onDestroy, so AccountService stops calling back into this
        // activity once it is destroyed.
        AccountService.getInstance().addListener(this)
        overridePendingTransition(R.anim.common_activity_down_open, R.anim.common_activity_hold)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        AccountService.getInstance().removeListener(this)
        thirdPolyImpl.logout()
        super.onDestroy()
    }

    override fun initView() {
        super.initView()
        // Must run before the title text is chosen and before any click handler runs, since both
        // read the injected fields.
        ARouter.getInstance().inject(this)
        IconFontUtils.applyIconFont(requireViewById<TextView>(R.id.bindSimTitle))
        requireViewById<TextView>(R.id.bindSimTitle).setOnClickListener { finish() }
        val phoneTitle = requireViewById<TextView>(R.id.phoneTitle)
        phoneTitle.text = if (isFromNew) "绑定手机号，解锁更多功能" else "绑定手机"

        val mobilePhone = requireViewById<TextView>(R.id.bindSimMobile)
        mobilePhone.text = OneKeyLoginHelper.getPhoneNumber() ?: ""
        val simFrom = requireViewById<TextView>(R.id.bindSimFrom)
        simFrom.text = OneKeyLoginHelper.getSimFrom()

        val oneKey = requireViewById<LuxButton>(R.id.bindSimOneKey)
        // throttleFirst keeps only the first click in each 500 ms window. A double tap 200 ms
        // apart therefore starts one SIM login, not two.
        val oneKeyDispose = RxView.clicks(oneKey)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                YppTracker.trackClick("ElementId-555G8399", "PageId-AEDE5A95")
                startSimLogin(false)
            }
        addDisposable(oneKeyDispose)

        val other = requireViewById<LuxButton>(R.id.bindSimOther)
        val otherDispose = RxView.clicks(other)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                YppTracker.trackClick("ElementId-4HACFEGA", "PageId-AEDE5A95")
                // Forwards the same three values, so the manual bind page gets the state this
                // activity was opened with. This activity is not finished here.
                ARouter.getInstance().build("/login/mobileBind")
                    .withBoolean("isFromNew", isFromNew)
                    .withString("unionType", unionType)
                    .withString("idToken", idToken)
                    .navigation()
            }
        addDisposable(otherDispose)

        val protocol = requireViewById<TextView>(R.id.bindSimProtocol)
        protocol.visibility = View.INVISIBLE
        initViewModels()

        //埋点页面初始化参数
        YppTracker.addActivityExtras(this, mapOf(LoginBranchUtil.getOtherSourcePair()))

    }

    private fun initViewModels() {
        loginResultViewModel = ViewModelProvider(this).get(LoginResultViewModel::class.java)
        userInfoViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        // Failure signals and login status changes only close the loading dialog. Success
        // continues through handleLoginResult and then handleUserInfo.
        loginResultViewModel?.loginResultLiveData?.observe(this, Observer<LoginResultBean<LoginResponseModel>> { handleLoginResult(it!!) })
        loginResultViewModel?.loginFailLiveData?.observe(this, Observer<Boolean> { handleLoadingChange(it) })
        userInfoViewModel?.getUserInfoLiveData()?.observe(this, Observer<UserInfo> { handleUserInfo(it) })
        userInfoViewModel?.getLoginStatusLiveData()?.observe(this, Observer<Boolean> { handleLoginStatus(it) })
    }

    private fun handleLoginStatus(aBoolean: Boolean?) {
        dismissDialog()
    }

    /**
     * A null UserInfo ends the flow with the dialog closed. Otherwise the user is passed to
     * AccountService.login with LoginType.Login and the dialog is left open here.
     */
    private fun handleUserInfo(userInfo: UserInfo?) {
        if (userInfo == null) {
            dismissDialog()
            return
        }
        AccountService.getInstance().login(userInfo, LoginType.Login)
    }

    /**
     * Success with userInfoAbsence true routes to /login/perfect. Any other success fetches user
     * info. A failure closes the dialog and then either shows the error or, for errorCode 41309,
     * offers the cover-bind dialog.
     */
    private fun handleLoginResult(bean: LoginResultBean<LoginResponseModel>) {
        if (bean.isSuccess && bean.result != null) {
            if (bean.result?.userInfoAbsence == true) {
                dismissDialog()
                // The activity finishes only in onArrival, so it stays open if navigation to
                // /login/perfect never arrives.
                ARouter.getInstance().build("/login/perfect").navigation(this, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        finish()
                    }
                })
            } else {
                userInfoViewModel?.fetchUserInfo()
            }
        } else {
            dismissDialog()
            if (bean.errorCode != 41309) { //跳过换绑逻辑
                SnackBarUtil.showNormal(bean.errorMessage)
                if (isFromNew) {
                    //需要重新拉起授权页面，重新拿到 token 调用绑定接口
                    ThirdPolyImpl.Companion.autoLogin(this, unionType, thirdPolyImpl) { type, msg
                        ->
                        run {
                            if (type && msg.isNotEmpty()) {
                                idToken = msg
                                startSimLogin(false)
                            }
                            SorakaLogin.logSimBindResult(type, bean.errorCode.toString(), bean.errorMessage, unionType)
                        }
                    }
                }
            } else {
                // Confirming restarts the whole SIM login with forceBind true, so a fresh
                // OneKeyLoginHelper token is requested.
                LoginBranchUtil.showCoverBindDialog(this, bean.errorCode, bean.errorMessage, {
                    startSimLogin(true)
                })
            }
        }
    }

    private fun handleLoadingChange(b: Boolean?) {
        dismissDialog()
    }

    private fun startSimLogin(forceBind: Boolean) {
        // The dialog is shown before the asynchronous token request so it covers both that request
        // and the bind call. On success it is closed later by the LiveData handlers or onLogin,
        // not here.
        loadingDialog = LuxToast.showLoadingWithMessage(this, "正在登录")
        OneKeyLoginHelper.requestLogin { success, code, token, gyUid ->
            Log.i(logTag, "simLogin: $success--code:$code--gyUid:$gyUid")
            if (success) {
                loginResultViewModel?.loginGtSimBind(token, gyUid, unionType, idToken, forceBind)
            } else {
                // On failure the code from OneKeyLoginHelper is shown in the toast.
                ToastUtil.showToast("登录失败，$code")
                dismissDialog()
            }
        }
    }

    private fun dismissDialog() {
        // Before any login attempt loadingDialog is null, and this does nothing.
        loadingDialog?.let { safeDismiss(it) }
    }

    /**
     * Any login reported by AccountService closes this page, whatever the loginType.
     */
    override fun onLogin(iAccountService: IAccountService, loginType: LoginType) {
        dismissDialog()
        finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onLogout(iAccountService: IAccountService) {

    }

    override fun onUpdated(iAccountService: IAccountService) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to thirdPolyImpl, the same instance that handleLoginResult
        // passes to autoLogin.
        thirdPolyImpl.onActivityResult(requestCode, resultCode, data)
    }


    override fun isSwipeBackEnabled(): Boolean {
        return true
    }
}
