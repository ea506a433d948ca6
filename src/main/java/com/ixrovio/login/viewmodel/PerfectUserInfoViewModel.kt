/*
 * Backs a profile-completion screen with three server lookups: a suggested nickname, a nickname
 * check and a recommended user. Each public method starts one LoginApi request and writes the
 * outcome into one of the three LiveData fields. Each subscription is registered through the
 * private addDisposable extension, so observers read results only from those fields.
 */
package com.ixrovio.login.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.network.XxqResultSubscriber
import com.bx.repository.viewmodel.RxViewModel

import io.reactivex.disposables.Disposable

class PerfectUserInfoViewModel(application: Application) : RxViewModel(application) {
    val recommendNickname = MutableLiveData<String>()
    val nicknameValid = MutableLiveData<Boolean>()
    val recommendUser = MutableLiveData<RecommendUserInfo>()

    fun fetchRecommendNickname(gender: String?) {
        LoginApi.fetchUnionKey(gender)
                .subscribeWith(object : XxqResultSubscriber<String>() {
                    override fun onSuccesses(t: String?) {
                        super.onSuccesses(t)
                        // A null payload becomes "", so observers of recommendNickname always
                        // receive a string.
                        recommendNickname.value = t ?: ""
                    }

                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        recommendNickname.value = ""
                    }
                })
                .addDisposable()
    }

    fun checkNickname(nickname: String?) {
        // TextUtils.isEmpty treats null as empty, so the !! below cannot throw, and no request is
        // made for empty input.
        if (TextUtils.isEmpty(nickname)) {
            nicknameValid.value = false
            return
        }

        LoginApi.checkNickname(nickname!!)
                .subscribeWith(object : XxqResultSubscriber<String>() {
                    override fun onSuccesses(t: String?) {
                        super.onSuccesses(t)
                        // The returned string is ignored: reaching the success callback alone
                        // marks the nickname valid.
                        nicknameValid.value = true
                    }

                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        nicknameValid.value = false
                    }
                })
                .addDisposable()
    }

    fun getRecommendUser(nickname: String?) {
        LoginApi.getRecommendUser(nickname)
                .subscribeWith(object : XxqResultSubscriber<RecommendUserInfo>() {
                    override fun onSuccesses(t: RecommendUserInfo?) {
                        super.onSuccesses(t)
                        recommendUser.value = t
                    }

                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        // A failure posts null, the same value as a null success payload, so
                        // observers cannot tell the two apart.
                        recommendUser.value = null
                    }
                })
                .addDisposable()
    }

    /**
     * Hands the Disposable to RxViewModel's addDisposable and returns it unchanged; the labels
     * pick the view model's method rather than this extension.
     */
    private fun Disposable.addDisposable() = this@addDisposable.apply { this@PerfectUserInfoViewModel.addDisposable(this) }
}
