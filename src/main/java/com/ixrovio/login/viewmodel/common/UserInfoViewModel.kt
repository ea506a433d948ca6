/*
 * Loads and publishes the signed-in user's profile and keeps the stored access token current.
 * createUser submits profile fields, then on success starts fetchUserInfo and acceptAgreement.
 * fetchUserInfo continues into setUserInfo in both outcomes, passing null on failure, and
 * setUserInfo queries youth-mode status before publishing. userInfoLiveData is therefore written
 * only after the youth-mode request finishes. refreshToken runs independently and writes to
 * GeneralPreference rather than LiveData.
 */
package com.ixrovio.login.viewmodel.common

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.data.response.RefreshToken
import com.ixrovio.login.data.response.YouthModelInfo
import com.ixrovio.login.utils.YouthContainer
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.api.UserApi
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.userinfo.provider.UserManager
import com.elralix.net.lift.ResultSubscriber
import com.bx.repository.viewmodel.RxViewModel

import io.reactivex.disposables.Disposable

class UserInfoViewModel(application: Application): RxViewModel(application) {

    /**
     * Written only from setUserInfo's callbacks, after the youth-mode lookup has completed.
     */
    private val userInfoLiveData: MutableLiveData<UserInfo>

    /**
     * Only ever set to false: when profile creation fails, or when no user was loaded and the
     * youth-mode lookup also failed.
     */
    private val loginStatusLiveData: MutableLiveData<Boolean>

    init {
        AppMethodBeat.i(35367);
        userInfoLiveData = MutableLiveData<UserInfo>()
        loginStatusLiveData = MutableLiveData<Boolean>()
        AppMethodBeat.o(35367);
    }

    fun getUserInfoLiveData(): MutableLiveData<UserInfo>{
        return userInfoLiveData
    }
    fun getLoginStatusLiveData(): MutableLiveData<Boolean>{
        return loginStatusLiveData
    }



    fun createUser(avatar: String?, nickName: String?, gender: String?, birthday: String?) {
        AppMethodBeat.i(35358);
        // Nullable profile fields are sent as empty strings.
        addDisposable(LoginApi.updateUserInfo(avatar ?: "", nickName ?: "", birthday ?: "", gender ?: "").subscribeWith(object : XxqResultSubscriber<LoginResponseModel>(netErrorToast = true) {
            override fun onSuccesses(model: LoginResponseModel?) {
                AppMethodBeat.i(35301);
                super.onSuccesses(model)
                // The profile fetch and the agreement call start together and don't wait on each
                // other.
                fetchUserInfo()
                acceptAgreement()
               AppMethodBeat.o(35301);
            }

            override fun reportError(reason: String) {
                AppMethodBeat.i(35305);
                super.reportError(reason)
                // A creation failure is reported only as login status false; userInfoLiveData is
                // left untouched.
                getLoginStatusLiveData().value = false
                AppMethodBeat.o(35305);
            }
        }))
       AppMethodBeat.o(35358);
    }

    fun fetchUserInfo() {
        AppMethodBeat.i(35359);
        val disposable = UserApi.fetchUserInfo().subscribeWith(object : XxqResultSubscriber<UserInfo>(netErrorToast = true) {
            override fun onSuccesses(userInfo: UserInfo?) {
                AppMethodBeat.i(35241);
                super.onSuccesses(userInfo)
                // A success may still deliver null, which then takes the same route through
                // setUserInfo as the failure branch below.
                setUserInfo(userInfo)
                AppMethodBeat.o(35241);
            }

            override fun reportError(reason: String) {
                AppMethodBeat.i(35243);
                super.reportError(reason)
                // A failed fetch still goes through setUserInfo, so the youth-mode request runs
                // with a null uid.
                setUserInfo(null)
                AppMethodBeat.o(35243);
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(35359);
    }

    private fun setUserInfo(userInfo: UserInfo?) {
        AppMethodBeat.i(35360);
        // uid is null whenever no user was loaded; the outcome of this request decides which
        // branch below runs.
        val disposable =  LoginApi.getYouthModelInfo(userInfo?.uid).subscribeWith(object : XxqResultSubscriber<YouthModelInfo>() {
            override fun onSuccesses(youthModelInfo: YouthModelInfo?) {
                AppMethodBeat.i(35218);
                super.onSuccesses(youthModelInfo)
                YouthContainer.setYouthModelSwitch(youthModelInfo?.youthModeStatus)
                // On success even a null userInfo is published, so observers must handle null.
                getUserInfoLiveData().value = userInfo
                AppMethodBeat.o(35218);
            }

            override fun reportError(reason: String) {
                AppMethodBeat.i(35220);
                super.reportError(reason)
                // Example: the fetch failed (userInfo null) and this lookup fails too, so
                // UserManager.setAuthInfo receives null and login status becomes false; with a
                // loaded user, the user is still published and the youth-mode switch is left as it
                // was.
                if (userInfo == null) {
                    UserManager.setAuthInfo(null)
                    getLoginStatusLiveData().value = false
                } else {
                    getUserInfoLiveData().value = userInfo
                }
               AppMethodBeat.o(35220);
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(35360);
    }

    private fun acceptAgreement() {
        AppMethodBeat.i(35362);
        // The response is ignored: the anonymous subscriber overrides nothing, so only
        // ResultSubscriber's default handling runs.
        addDisposable(LoginApi.checkAppVersion(-1).subscribeWith(object : ResultSubscriber<Boolean>() {}))
        AppMethodBeat.o(35362);
    }

    /**
     * Nothing is published to LiveData; the only effect is on the auth info stored in
     * GeneralPreference.
     */
    fun refreshToken() {
        AppMethodBeat.i(35363);
        addDisposable(LoginApi.getRefreshToken().subscribeWith(object : ResultSubscriber<RefreshToken>() {
            override fun onSuccesses(token: RefreshToken?) {
                AppMethodBeat.i(35298);
                super.onSuccesses(token)
                // The check is != false, so a null replace counts as yes: null or true proceeds,
                // and only an explicit false skips the update.
                if (token != null && token.replace != false) {
                    val accessToken = token.accessToken
                    // A missing or empty access token is skipped.
                    if (!accessToken.isNullOrEmpty()) {
                        // Only the token field of the stored auth info is changed; its other
                        // fields are kept and saved back together.
                        val authInfo = GeneralPreference.getInstance().getAuthInfo()
                        if (authInfo != null) {
                            authInfo.token = token.accessToken
                        }
                        GeneralPreference.getInstance().saveAuthInfo(authInfo)
                    }
                }
               AppMethodBeat.o(35298);
            }
        }))
        AppMethodBeat.o(35363);
    }

    /** Registers the disposable so it is disposed together with the view model. */
    override fun addDisposable(disposable: Disposable) {
        AppMethodBeat.i(35365);
        super.addDisposable(disposable)
        AppMethodBeat.o(35365);
    }
}
