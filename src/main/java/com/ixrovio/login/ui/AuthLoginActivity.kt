/*
 * Lets a signed-in user authorize a login for the app named by the "bundleId" intent extra, and
 * returns the resulting token to the caller as the activity result. initView sets up the toolbar
 * and agreement links and shows the avatar and mobile. If no account is signed in, it opens the
 * login entry for a result, and an account listener redraws the user info once a login happens.
 * The auth button fetches identity auth info, then either calls loginByBundleId and finishes with
 * code 1010 and the token, or shows a dialog that leads to the identity web page. Each method
 * first asks PatchDispatcher and returns at once when the call is reported as supported; otherwise
 * it brackets its body with AppMethodBeat.i and o.
 */
package com.ixrovio.login.ui

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.api.AuthInfoStore
import com.ixrovio.userinfo.api.UserApi
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.base.UniverseBaseActivity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * Implements AccountListener so onLogin can redraw the user info. The addListener in initView and
 * the removeListener in onDestroy must stay paired, or the listener stays registered after the
 * activity is destroyed.
 */
class AuthLoginActivity : UniverseBaseActivity(), AccountListener {

    companion object {
        /**
         * Request code for the login entry opened from initView. onActivityResult reacts only to
         * this code, so the auth button's own navigation to the same route, which passes no code,
         * never reaches the cancel path.
         */
        private const val loginRequestCode = 1001
    }

    /**
     * Starts as "" but initView overwrites it with getStringExtra, which yields null when the
     * extra is absent. requestLogin forwards whatever value is left.
     */
    private var bundleId: String? = ""

    override fun getLayoutId()= R.layout.login_activity_auth

    override fun initView() {
        // When the dispatcher reports the call as supported, the body is skipped before
        // AppMethodBeat.i runs, so the i/o pair stays balanced.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2125, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32103)
        // Registered before the signed-out check below, so a login completed on the entry screen
        // reaches onLogin and fills in the avatar and mobile.
        AccountService.getInstance().addListener(this)

        super.initView()
        bundleId = intent.getStringExtra("bundleId")
        requireViewById<XxqLuxToolbar>(R.id.authLoginToolbar).addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2121, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31967)
                onBackPressed()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(31967)
            }
        })).setDividerVisible(true).setTitle("星河帐号授权")
        showUserInfo()
        loginUniverse()

        val service = AccountService.getInstance()
        // When signed out, the login entry opens for a result. Coming back still signed out ends
        // this screen with an empty token through onActivityResult.
        if (!service.isLogin()) {
            ARouter.getInstance().build("/login/entry").navigation(this, loginRequestCode)
        }
        AppMethodBeat.o(32103)
    }

    private fun showUserInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2125, 1).isSupported) {
            return
        }
        AppMethodBeat.i(32108)
        val service = AccountService.getInstance()
        val userInfo = service.getService(UserInfo::class.java)
        // Without a UserInfo service the avatar and mobile stay as they are. AppMethodBeat.o is
        // called before this early return to keep the trace pair closed.
        if (null == userInfo) {
            AppMethodBeat.o(32108)
            return
        }
        requireViewById<YppImageView>(R.id.ivUserAvatar).load(userInfo.avatar)
        val generalPreference = GeneralPreference.getInstance()
        val authInfo = generalPreference.getAuthInfo()
        // Falls back to a fixed mask when GeneralPreference holds no auth info.
        requireViewById<AppCompatTextView>(R.id.tvMobile).text = if (authInfo == null) "***********" else authInfo.mobile
        AppMethodBeat.o(32108)
    }


    private fun loginUniverse() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2125, 2).isSupported) {
            return
        }
        AppMethodBeat.i(32111)
        val generalPreference = GeneralPreference.getInstance()
        // appConfig is read once here and captured by both link listeners, so a later change is
        // not seen. A null config sends a null url to the web page route.
        val appConfig = generalPreference.appConfig
        requireViewById<TextView>(R.id.userAgree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2122, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(32011)
                val router = ARouter.getInstance().build("/webpage/entry")
                router.withString("url", appConfig?.xxqLiveAgreementUrl)
                        .navigation()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(32011)
            }
        })
        requireViewById<TextView>(R.id.infoAgree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2123, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(32020)
                val router = ARouter.getInstance().build("/webpage/entry")
                router.withString("url", appConfig?.xxqUserPrivacyAgreementUrl)
                        .navigation()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(32020)
            }
        })
        requireViewById<Button>(R.id.btnAuthLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2124, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(32048)
                val service = AccountService.getInstance()
                // Signed-out users go to the login entry with no request code, so no result comes
                // back here. onLogin then refreshes the view, and the user presses the button
                // again.
                if (!service.isLogin()) {
                    ARouter.getInstance().build("/login/entry").navigation(this@AuthLoginActivity)
                } else {
                    checkIdentityAuth()
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(32048)
            }
        })
        AppMethodBeat.o(32111)
    }

    private fun checkIdentityAuth() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2125, 3).isSupported) {
            return
        }
        AppMethodBeat.i(32112)
        // The fetched info is stored in AuthInfoStore before the branch, whichever way the branch
        // goes.
        addDisposable(UserApi.fetchAuthInfo().subscribeWith(object : XxqResultSubscriber<IdentityAuthInfo>(null, true) {
            override fun onSuccesses(t: IdentityAuthInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 2117, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31887)
                super.onSuccesses(t)
                AuthInfoStore.identityAuthInfo = t
                // Only a status equal to statusPending goes on to the bundle login. Any other
                // status opens the certification dialog. A null body gives a null status, which
                // also goes to the dialog unless statusPending is itself null.
                if (AuthInfoStore.statusPending == t?.status) {
                    requestLogin()
                } else {
                    gotoAuthDialog()
                }
                AppMethodBeat.o(31887)
            }
        }))
        AppMethodBeat.o(32112)
    }

    private fun requestLogin() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2125, 4).isSupported) {
            return
        }
        AppMethodBeat.i(32114)
        addDisposable(LoginApi.loginByBundleId(bundleId).subscribeWith(object : XxqResultSubscriber<LoginResponseModel>() {
            override fun onSuccesses(t: LoginResponseModel?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 2118, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31941)
                super.onSuccesses(t)
                // t?.token is null when the response body is null, and that null is put into the
                // result intent as is.
                setResultAndFinish(t?.token)
                AppMethodBeat.o(31941)
            }
        }))
        AppMethodBeat.o(32114)
    }

    private fun setResultAndFinish(token: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(token), this, false, 2125, 5).isSupported) {
            return
        }
        AppMethodBeat.i(32118)
        val data = Intent()
        data.putExtra("token", token)
        // Result code 1010 is used on both exits, and only the token extra differs: the login
        // token after requestLogin, or "" when the login entry returned with no account signed in.
        setResult(1010, data)
        finish()
        AppMethodBeat.o(32118)
    }

    private fun gotoAuthDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2125, 6).isSupported) {
            return
        }
        AppMethodBeat.i(32122)
        // The negative button only dismisses the dialog. The positive one opens the identity URL
        // from ApiConfig and leaves this activity open, so the auth button can be pressed again
        // after verifying.
        LuxAlertDialog.Builder(this)
                .setTitle("你还不是主播身份，快去认证吧～")
                .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 2119, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31950)
                        dialog.dismiss()
                        AutoTrackerHelper.onDialogClick(dialog, which)
                        AppMethodBeat.o(31950)
                    }
                }).setPositiveButton("去认证", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 2120, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31960)
                        val router = ARouter.getInstance().build("/webpage/entry")
                        router.withString("url", ApiConfig.getIdentityUrl())
                                .navigation(this@AuthLoginActivity)
                        AutoTrackerHelper.onDialogClick(dialog, which)
                        AppMethodBeat.o(31960)
                    }
                }).show()
        AppMethodBeat.o(32122)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 2125, 7).isSupported) {
            return
        }
        AppMethodBeat.i(32126)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == loginRequestCode) {
            val service = AccountService.getInstance()
            // A successful login leaves the screen open for the auth button; only a return that is
            // still signed out closes it with an empty token.
            if (!service.isLogin()) {
                setResultAndFinish("")
            }
        }
        AppMethodBeat.o(32126)
    }

    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sender, type), this, false, 2125, 8).isSupported) {
            return
        }
        AppMethodBeat.i(32133)
        // Needed because initView may have run while signed out, which left the avatar and mobile
        // unset.
        showUserInfo()
        AppMethodBeat.o(32133)
    }

    /**
     * Logout and update events are ignored, so the shown avatar and mobile are not cleared.
     */
    override fun onLogout(sender: IAccountService?) {
    }

    override fun onUpdated(sender: IAccountService?) {
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2125, 9).isSupported) {
            return
        }
        AppMethodBeat.i(32137)
        // Unregisters the listener added in initView, so later logins no longer call onLogin on
        // this instance.
        AccountService.getInstance().removeListener(this)
        super.onDestroy()
        AppMethodBeat.o(32137)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 2125, 12).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Unlike the other methods there is no i/o pair here; AppMethodBeat.at gets the activity
        // and the focus flag after the super call.
        AppMethodBeat.at(this, hasFocus)
    }

}
