/*
 * Fills in the logged-in user's missing yppNo. fetchYppNo returns early if a value is already
 * stored or there is no uid; otherwise it requests user info and saves any non-empty showNo into
 * the account service's user record. The subscriber is registered through addDisposable so the
 * request is tied to the view model's disposables.
 */
package com.bx.container.main.fix

import android.app.Application
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.repository.UserManager
import com.bx.repository.model.userinfo.BaseUserInfo
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.accountservice.AccountService

class UserInfoFixViewModel(application: Application) : BXBaseViewModel(application) {
    fun fetchYppNo() {
        if (!UserManager.getInstance().yppNo.isNullOrEmpty()) {
            return
        }

        val uid = UserManager.getInstance().uid
        if (uid.isNullOrEmpty()) {
            return
        }

        val subscriber = object : ResultSubscriber<UserDto>() {
            override fun onSuccesses(model: UserDto?) {
                super.onSuccesses(model)
                // A null or empty showNo leaves the stored value unchanged.
                model?.showNo?.let {
                    if (it.isNotEmpty()) {
                        saveYppNo(it)
                    }
                }
            }
        }
        UserApi.fetchUserInfo(uid).subscribe(subscriber)
        addDisposable(subscriber)
    }

    private fun saveYppNo(yppNo: String) {
        // If the service returns no BaseUserInfo, the chain stops and updateUser is not called.
        AccountService.getInstance().getService<BaseUserInfo>(BaseUserInfo::class.java)?.apply {
            this.yppNo = yppNo
        }?.run {
            AccountService.getInstance().updateUser(this)
        }
    }
}
