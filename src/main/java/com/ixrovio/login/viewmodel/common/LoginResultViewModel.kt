/*
 * Starts logins over several channels (one-click SIM token, one-click with phone binding, three
 * third-party accounts, registration binding, password and security code) and sends every outcome
 * to two shared LiveData objects. Each login method builds a LoginResultBean tagged with its own
 * integer code and passes it, with both LiveData, to a LoginResultSubscriber subscribed to the
 * matching LoginApi call. It then registers the resulting Disposable. Nothing orders or serializes
 * the calls, and the subscriber of every request writes to the same two LiveData targets.
 */
package com.ixrovio.login.viewmodel.common

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.tools.LoginTools
import com.bx.repository.viewmodel.RxViewModel

import io.reactivex.disposables.Disposable

class LoginResultViewModel(application: Application) : RxViewModel(application) {

    companion object

    @JvmField
    val loginResultLiveData: MutableLiveData<LoginResultBean<LoginResponseModel>>

    /**
     * Also handed to every subscriber; what gets posted here is decided inside
     * LoginResultSubscriber.
     */
    @JvmField
    val loginFailLiveData: MutableLiveData<Boolean>

    /**
     * Both LiveData are created here, before any login method can hand them to a subscriber.
     */
    init {
        AppMethodBeat.i(35098);
        loginResultLiveData = MutableLiveData<LoginResultBean<LoginResponseModel>>()
        loginFailLiveData = MutableLiveData<Boolean>()
        AppMethodBeat.o(35098);
    }

    fun getLoginResultLiveData(): MutableLiveData<LoginResultBean<LoginResponseModel>> {
        return loginResultLiveData
    }
    fun getLoginFailLiveData(): MutableLiveData<Boolean>{return loginFailLiveData}


    fun loginGtSim(token: String?, data: String?, preferredCountry: Boolean) {
        AppMethodBeat.i(35080);
        // Code 0 is distinct from the codes the other methods use, so the bean the subscriber
        // receives identifies the SIM one-click path.
        var loginResultBean: LoginResultBean<LoginResponseModel> = LoginResultBean(0)
        // A null token or data is sent as an empty string rather than rejected.
        val disposable = LoginApi.loginByOneClick(token ?: "", data ?: "").subscribeWith(
            LoginResultSubscriber(
                loginResultBean,
                loginResultLiveData,
                loginFailLiveData
            )
        )
        addDisposable(disposable)
       AppMethodBeat.o(35080);
    }

    /**
     * Same one-click flow with code 2, but it also sends phone number and verify code and forwards
     * preferredCountry; every nullable string becomes empty when null.
     */
    fun loginGtSimBind(token: String?, data: String?, telephone: String?, verifyCode: String?, preferredCountry: Boolean) {
        AppMethodBeat.i(35083);
        var bean: LoginResultBean<LoginResponseModel> = LoginResultBean(2)
        val disposable = LoginApi.loginByOneClickBind(token?:"", data?:"", telephone?:"", verifyCode?:"", preferredCountry)
            .subscribeWith(LoginResultSubscriber(bean, loginResultLiveData, loginFailLiveData))
        addDisposable(disposable)
        AppMethodBeat.o(35083);
    }

    fun loginHuawei(unionToken: String?) {
        AppMethodBeat.i(35085);
        // Third-party beans carry a fixed label, a type string and the raw token into the
        // subscriber along with their code.
        val resultBean = LoginResultBean<LoginResponseModel>(10).also {
            it.thirdTag = "华为登录"
            it.thirdType = "5"
            it.thirdToken = unionToken
        }
        val disposable = LoginApi.loginByUnionKeyType5(unionToken)
            .subscribeWith(LoginResultSubscriber(resultBean,loginResultLiveData,loginFailLiveData,false))
        addDisposable(disposable)
        AppMethodBeat.o(35085);
    }

    /**
     * Unlike loginHuawei, the code is non-null here, so Kotlin rejects a null argument at the call
     * site.
     */
    fun loginWeChat(unionCode: String) {
        AppMethodBeat.i(35087);
        val resultBean = LoginResultBean<LoginResponseModel>(20).also {
            it.thirdTag = "微信登录"
            it.thirdType = "1"
            it.thirdToken = unionCode
        }
        val disposable = LoginApi.loginByUnionKeyType1(unionCode)
            .subscribeWith(LoginResultSubscriber(resultBean,loginResultLiveData,loginFailLiveData,false))
        addDisposable(disposable)
        AppMethodBeat.o(35087);
    }

    fun loginQq(unionToken: String) {
        AppMethodBeat.i(35089);
        val resultBean = LoginResultBean<LoginResponseModel>(30).also {
            it.thirdTag = "QQ登录"
            it.thirdType = "2"
            it.thirdToken = unionToken
        }
            val disposable = LoginApi.loginByUnionKeyType2(unionToken)
            .subscribeWith(LoginResultSubscriber(resultBean,loginResultLiveData,loginFailLiveData,false))
        addDisposable(disposable)
        AppMethodBeat.o(35089);
    }

    /**
     * Only mobile is defaulted to empty; code, unionToken and extra reach LoginApi unchanged,
     * nulls included.
     */
    fun openRegister(mobile: String?, code: String?, unionToken: String?, unionType: String, tag: Boolean, extra: String?) {
        AppMethodBeat.i(35091);
        val resultBean = LoginResultBean<LoginResponseModel>(11)
        val disposable = LoginApi.loginByAuthTokenBind(mobile ?: "", code, unionToken, unionType, tag, extra)
            .subscribeWith(LoginResultSubscriber(resultBean,loginResultLiveData,loginFailLiveData))
        addDisposable(disposable)
        AppMethodBeat.o(35091);
    }

    fun loginByPassword(nationCode: String?, mobile: String?, password: String?) {
        AppMethodBeat.i(35093);
        val resultBean = LoginResultBean<LoginResponseModel>(40)
        // The raw mobile input is normalized first; the nation code is passed through unchanged.
        val realPhone = LoginTools.getPhoneActual(mobile)
        val disposable = LoginApi.loginByPassword(nationCode, realPhone, password ?: "")
            .subscribeWith(LoginResultSubscriber(resultBean,loginResultLiveData,loginFailLiveData))
        addDisposable(disposable)
        AppMethodBeat.o(35093);
    }
    fun loginBySeccode(nationCode: String?, mobile: String?, seccode: String?) {
        AppMethodBeat.i(35096);
        val resultBean = LoginResultBean<LoginResponseModel>(41)
        val realPhone = LoginTools.getPhoneActual(mobile)
        // seccode must be non-null: the !! throws NullPointerException on the caller's thread
        // before any request is made, and neither LiveData is updated.
        val disposable = LoginApi.loginByAuthToken(nationCode, realPhone, seccode!!)
            .subscribeWith(LoginResultSubscriber(resultBean,loginResultLiveData,loginFailLiveData))
        addDisposable(disposable)
        AppMethodBeat.o(35096);
    }


    /** Registers the disposable so it is disposed together with the view model. */
    override fun addDisposable(disposable: Disposable) {
        AppMethodBeat.i(35097);
        super.addDisposable(disposable)
        AppMethodBeat.o(35097);
    }


}
