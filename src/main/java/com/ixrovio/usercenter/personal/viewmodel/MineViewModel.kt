/*
 * Backs the personal center screen by loading the signed-in user's profile, customer-service
 * details and noble-activity data into LiveData fields that the UI observes. Each loader starts an
 * Rx request and registers it with addDisposable, so it is disposed along with the RxViewModel.
 * The user profile is published twice: first from the AccountService cache, then from the network,
 * with a fallback to the cache on error. The user and customer-service loaders return without
 * doing anything when nobody is logged in, while the noble-activity and provider-service loaders
 * skip that check.
 */
package com.ixrovio.usercenter.personal.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.api.UserCenterUserNewApi
import com.ixrovio.usercenter.data.response.CustomerServiceInfo
import com.ixrovio.usercenter.data.response.NobleActivityInfo
import com.ixrovio.usercenter.util.ProviderServiceUtil
import com.ixrovio.userinfo.api.AuthInfoStore
import com.ixrovio.userinfo.api.UserApi
import com.ixrovio.userinfo.bean.UserInfo
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.accountservice.AccountService

/**
 * 个人中心 ViewModel
 */
class MineViewModel(application: Application) : RxViewModel(application) {

    val userInfo = MutableLiveData<UserInfo>()

    val customerServiceInfo = MutableLiveData<CustomerServiceInfo>()

    val nobleActivityInfo = MutableLiveData<NobleActivityInfo>()

    /**
     * The cached value is posted first so observers have data before the network replies.
     * AuthInfoStore.fetchAuthInfo is started without being added to the disposables.
     */
    fun loadUserInfo() {
        if (!AccountService.getInstance().isLogin()) {
            return
        }

        // 加载缓存的数据
        userInfo.value = AccountService.getInstance().getService(UserInfo::class.java)

        // 加载最新的数据
        addDisposable(UserApi.fetchUserInfo()
                .subscribeWith(object : XxqResultSubscriber<UserInfo>() {
                    override fun onSuccesses(info: UserInfo?) {
                        super.onSuccesses(info)

                        // A null body leaves both the cache and the LiveData unchanged, so the
                        // cached value posted earlier stays visible.
                        if (info != null) {
                            // The cache is updated before the LiveData, so anything that reads
                            // AccountService when the observer fires already sees the new user.
                            AccountService.getInstance().updateUser(info)
                            userInfo.value = info
                        }
                    }

                    // Re-reading the cache on failure resets userInfo to whatever AccountService
                    // holds at that moment.
                    override fun reportError(reason: String) {
                        super.reportError(reason)

                        // 失败后重新加载缓存的数据
                        userInfo.value = AccountService.getInstance().getService(UserInfo::class.java)
                    }
                }))

        // 加载权限信息
        AuthInfoStore.fetchAuthInfo()
    }

    fun loadCustomerServiceInfo() {
        if (!AccountService.getInstance().isLogin()) {
            return
        }

        addDisposable(UserCenterUserApi.getCustomerServiceInfo()
                .subscribeWith(object : XxqResultSubscriber<CustomerServiceInfo>() {
                    override fun onSuccesses(info: CustomerServiceInfo?) {
                        super.onSuccesses(info)

                        // A null success body is posted as is, which clears customerServiceInfo,
                        // unlike loadUserInfo, which ignores null.
                        customerServiceInfo.value = info
                    }
                }))
    }

    fun loadProviderService() {
        // No LiveData is set here; only the returned disposable is kept, so the load is cancelled
        // together with this view model.
        addDisposable(ProviderServiceUtil.getAccountInfoService().load(0))
    }

    fun loadNobleActivityInfo() {
        addDisposable(UserCenterUserNewApi.getNobleActivityInfo("")
                .subscribeWith(object : XxqResultSubscriber<NobleActivityInfo>() {
                    override fun onSuccesses(info: NobleActivityInfo?) {
                        super.onSuccesses(info)

                        nobleActivityInfo.value = info
                    }
                }))
    }

}
