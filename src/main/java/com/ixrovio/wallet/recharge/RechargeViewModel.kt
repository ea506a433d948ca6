/*
 * Holds the state of a recharge screen and exposes it as LiveData: banners, account balance,
 * product list, pay channels, the selected channel and pay results. Every request is keyed by
 * resolveRechargeType, so setRechargeType must be called before loadRechargeInfo or the reload
 * methods. loadRechargeInfo registers the model with PaySubject for balance pushes, and onCleared
 * removes it. submitRecharge records the amount and channel, which reportPaySuccess later sends
 * and then clears. savePayWay stores the user's channel in preferences, and selectPayChannel reads
 * it back to preselect a channel.
 */
package com.ixrovio.wallet.recharge

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.api.UserApi
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.wallet.data.api.WalletApi
import com.ixrovio.wallet.data.request.RechargeParam
import com.ixrovio.wallet.data.response.BannerInfo
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.wallet.data.response.ProductListResponse
import com.elralix.net.bean.ResponseResult
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.pay.PaySubject
import com.velvatra.pay.XxqPayManager
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.api.model.PayParams
import com.velvatra.pay.listener.BalanceObserver
import com.velvatra.pay.listener.PayCallBack
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.apache.commons.lang3.exception.ExceptionUtils

class RechargeViewModel(application: Application) : RxViewModel(application), BalanceObserver {

    private val balanceType = "BALANCE"
    /**
     * These two values are public so that callers can pass them to setRechargeType.
     */
    val diamondType = "DIAMOND"
    val starDiamondType = "STAR_DIAMOND"
    private val diamondRechargeType = "DIAMOND_RECHARGE"
    private val starDiamondRechargeType = "STAR_DIAMOND_RECHARGE"
    /**
     * Preference key that savePayWay writes the chosen channel name to and selectPayChannel reads
     * it from.
     */
    private val payWayKey = "universePayWay"

    val banners = MutableLiveData<List<BannerInfo>>()
    val payChannels = MutableLiveData<List<PayChannelConfig.PayChannelType>>()
    val accountBalance = MutableLiveData<AccountBalance>()
    val selectedPayChannel = MutableLiveData<PayChannelConfig.PayChannelType>()
    /**
     * Each successful payment emits a new Any(), so observers fire once per payment even though
     * the value carries no data.
     */
    val payResult = MutableLiveData<Any?>()
    val productList = MutableLiveData<ProductListResponse>()

    /**
     * Starts on star diamond. Any value other than starDiamondType is treated as a diamond
     * recharge.
     */
    private var rechargeType = starDiamondType
    /**
     * This field and rechargeAmount are filled by submitRecharge and emptied by reportPaySuccess.
     */
    private var payChannelName = ""
    private var rechargeAmount = ""
    var payChannelConfig: PayChannelConfig? = null

    fun setRechargeType(type: String){
        rechargeType = type
    }

    fun loadRechargeInfo() {
        AppMethodBeat.i(42964)
        PaySubject.instance.addBalanceObserver(this)

        addDisposable(WalletApi.queryBanners(resolveRechargeType())
                .subscribeWith(object : XxqResultSubscriber<List<BannerInfo>>(){
                    override fun onSuccesses(t: List<BannerInfo>?) {
                        AppMethodBeat.i(42801)
                        super.onSuccesses(t)
                        banners.value = t
                        AppMethodBeat.o(42801)
                    }
                }))
        // zip only emits once both requests have returned. A failed balance request is replaced by
        // AccountInfoRemote, so the product list still loads, but a failed product request fails
        // the whole zip.
        addDisposable(Flowable.zip<ResponseResult<AccountBalance>, ResponseResult<ProductListResponse>, ResponseResult<ProductListResponse>>(
                WalletApi.getAccountBalance(3).onErrorReturn(AccountInfoRemote),
                WalletApi.queryProductList(resolveRechargeType()),
                BiFunction { accountInfo, productListResponse ->
                    AppMethodBeat.i(42829)
                    // The balance is published here as a side effect, because the zip passes only
                    // the product list on to the subscriber.
                    accountBalance.value = accountInfo.data
                    checkCurrencySwitch(accountInfo.data)
                    if (accountInfo?.data != null && productListResponse?.data != null){
                        val isFirst = accountInfo.data.isFirstRecharge
                        // Every product gets the first-recharge badge only when this is the user's
                        // first recharge and either the star diamond tab is active or the account
                        // is diamond-only. For example, with a first recharge on the diamond tab
                        // and onlyDiamond() false, no badges are shown.
                        if (isFirst && (isStarDiamondRecharge() || accountInfo.data.onlyDiamond())){
                            productListResponse.data.productResponseList.forEach { it.isFirstTips = true }
                        }
                    }
                    AppMethodBeat.o(42829)
                    productListResponse
                })
                .subscribeWith(object : XxqResultSubscriber<ProductListResponse>() {
                    override fun onSuccesses(t: ProductListResponse?) {
                        AppMethodBeat.i(42834)
                        super.onSuccesses(t)
                        productList.value = t
                        AppMethodBeat.o(42834)
                    }
                }))
        loadPayChannels()
        AppMethodBeat.o(42964)
    }

    private fun loadPayChannels(){
        AppMethodBeat.i(42965)
        addDisposable(WalletApi.queryPayChannelConfig(resolveRechargeType())
                .subscribeWith(object : XxqResultSubscriber<PayChannelConfig>(){
                    override fun onSuccesses(t: PayChannelConfig?) {
                        AppMethodBeat.i(42793)
                        super.onSuccesses(t)
                        t?.let {
                            payChannelConfig = t
                            val channels = t.channels
                            payChannels.value = channels
                            // The channel is selected after the list is published, so observers of
                            // selectedPayChannel see a channel that is in the displayed list.
                            selectPayChannel(channels)
                        }
                        AppMethodBeat.o(42793)
                    }
                }))
        AppMethodBeat.o(42965)
    }

    private fun selectPayChannel(list: List<PayChannelConfig.PayChannelType>?) {
        AppMethodBeat.i(42971)
        if (list == null || list.isEmpty()) {
            // Early returns must also close the trace bracket opened above.
            AppMethodBeat.o(42971)
            return
        }

        var selectPayChannelConfig: PayChannelConfig.PayChannelType?
        val sp = GeneralPreference.getInstance()
        var payWay = sp.getString(payWayKey, "")
        // Uses the saved channel if it appears in the list, and otherwise falls back to the first
        // entry.
        if (!TextUtils.isEmpty(payWay)) {
            val index = list.indexOfFirst { payWay == it.payChannel }
            if (index != -1) {
                selectPayChannelConfig = list[index]
            } else {
                selectPayChannelConfig = list[0]
            }
        } else {
            selectPayChannelConfig = list[0]
        }

        // If the chosen channel is disabled, the first enabled channel is used instead, and when
        // none is enabled nothing is selected. For example, with a saved channel missing from [A
        // disabled, B enabled], A is picked first and then replaced by B.
        if (selectPayChannelConfig != null && !selectPayChannelConfig.enable) {
            val list = list.filter { it.enable }
            selectPayChannelConfig = list.firstOrNull()
            if (selectPayChannelConfig == null) {
                AppMethodBeat.o(42971)
                return
            }
            selectPayChannelConfig.isSelect = true
            selectedPayChannel.value = selectPayChannelConfig
        }else{
            selectPayChannelConfig?.let {
                selectPayChannelConfig.isSelect = true
                selectedPayChannel.value = selectPayChannelConfig
            }
        }

        AppMethodBeat.o(42971)
    }

    fun submitRecharge(requestRecharge: RechargeParam, activity: Activity, bizType: String?) {
        AppMethodBeat.i(42973)
        // Takes a snapshot of the channel and amount for reportPaySuccess. A missing selection
        // yields an empty channel name.
        val payChannelConfig = selectedPayChannel.value
        payChannelName = payChannelConfig?.payChannel ?: ""
        rechargeAmount = requestRecharge.amount.toString()
        val builder = PayParams.Builder()
        val payParams = builder.setPayAmount(rechargeAmount)
                .setPayChannel(payChannelName)
                .setBizType(bizType ?: "")
                .setBizType(resolveRechargeType())
                .setMode(3)
                .setEnabled()
                .build()
        XxqPayManager.instance.pay(activity, payParams, object : PayCallBack {
            override fun onPayFailed(code: Int, e: Throwable) {
                AppMethodBeat.i(42865)
                // Only failure code 4 is reported to Soraka. Every other code is ignored.
                if (code == 4) {
                    Soraka.error("WALLET", "WALLET_CHARGE_FAILED", "XXQ:收银台充值失败", ExceptionUtils.getStackTrace(e))
                }
                AppMethodBeat.o(42865)
            }

            override fun onPaySuccess() {
                AppMethodBeat.i(42867)
                val payChannel = selectedPayChannel.value
                // When the payment came from the balance channel, the channel config is reloaded,
                // which also runs channel selection again.
                if (payChannel?.payChannel == balanceType) {
                    loadPayChannels()
                }
                refreshUserInfo()
                payResult.value = Any()
                AppMethodBeat.o(42867)
            }
        })
        AppMethodBeat.o(42973)
    }

    private fun refreshUserInfo() {
        AppMethodBeat.i(42975)
        addDisposable(UserApi.fetchUserInfo()
                .subscribeWith(object : XxqResultSubscriber<UserInfo>() {
                    override fun onSuccesses(t: UserInfo?) {
                        AppMethodBeat.i(42882)
                        super.onSuccesses(t)
                        AccountService.getInstance().updateUser(t)
                        AppMethodBeat.o(42882)
                    }
                }))
        AppMethodBeat.o(42975)
    }

    /**
     * True only when rechargeType equals starDiamondType.
     */
    fun isStarDiamondRecharge(): Boolean {
        AppMethodBeat.i(42977)
        val isTab = rechargeType == starDiamondType
        AppMethodBeat.o(42977)
        return isTab
    }

    private fun resolveRechargeType(): String {
        AppMethodBeat.i(42979)
        // Maps the tab to the request type string, for example STAR_DIAMOND gives
        // STAR_DIAMOND_RECHARGE and DIAMOND gives DIAMOND_RECHARGE.
        val rechargeType = if(isStarDiamondRecharge()) starDiamondRechargeType else diamondRechargeType
        AppMethodBeat.o(42979)
        return rechargeType
    }

    /**
     * Reloads only the banners, the same request that loadRechargeInfo makes first.
     */
    fun loadBanners() {
        AppMethodBeat.i(42981)
        addDisposable(WalletApi.queryBanners(resolveRechargeType())
                .subscribeWith(object : XxqResultSubscriber<List<BannerInfo>>(){
                    override fun onSuccesses(t: List<BannerInfo>?) {
                        AppMethodBeat.i(42887)
                        super.onSuccesses(t)
                        banners.value = t
                        AppMethodBeat.o(42887)
                    }
                }))
        AppMethodBeat.o(42981)
    }

    fun loadAccountBalance() {
        AppMethodBeat.i(42982)
        // Unlike the zip in loadRechargeInfo, there is no onErrorReturn here, so a failure leaves
        // accountBalance unchanged.
        addDisposable(WalletApi.getAccountBalance(3)
                .subscribeWith(object : XxqResultSubscriber<AccountBalance>() {
                    override fun onSuccesses(t: AccountBalance?) {
                        AppMethodBeat.i(42787)
                        accountBalance.value = t
                        checkCurrencySwitch(t)
                        AppMethodBeat.o(42787)
                    }
                }))
        AppMethodBeat.o(42982)
    }

    private fun checkCurrencySwitch(balance: AccountBalance?) {
        AppMethodBeat.i(42983)
        val service = ConfigService.getInstance()
        // 没有余额信息，或只有钻石的状态与货币开关不一致时，刷新config数据
        val currencySwitch = service.getBoolean("currencySwitch", false)
        if (balance == null || balance.onlyDiamond() != currencySwitch) {
            service.refresh()
        }
        AppMethodBeat.o(42983)
    }

    fun savePayWay(payWay: String?) {
        AppMethodBeat.i(42984)
        // Null or empty input is ignored, so a stored channel is never overwritten by a blank one.
        // The !! below relies on this check.
        if (TextUtils.isEmpty(payWay)) {
            AppMethodBeat.o(42984)
            return
        }
        val sp = GeneralPreference.getInstance()
        sp.putString(payWayKey, payWay!!)
        AppMethodBeat.o(42984)
    }

    override fun onCleared() {
        AppMethodBeat.i(42985)
        super.onCleared()
        // Pairs with the addBalanceObserver call in loadRechargeInfo.
        PaySubject.instance.removeBalanceObserver(this)
        XxqPayManager.instance.reset()
        AppMethodBeat.o(42985)
    }

    fun reportPaySuccess() {
        AppMethodBeat.i(42987)
        // Sends the values recorded by the last submitRecharge and then clears them, so a second
        // call without a new submit sends empty strings.
        addDisposable(WalletApi.submitRechargeSuccess(rechargeAmount, payChannelName)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {}))
        rechargeAmount = ""
        payChannelName = ""
        AppMethodBeat.o(42987)
    }

    /**
     * Pushed balances only replace accountBalance. Unlike loadAccountBalance, they do not call
     * checkCurrencySwitch.
     */
    override fun onUpdateBalance(balance: AccountBalance) {
        AppMethodBeat.i(42990)
        accountBalance.value = balance
        AppMethodBeat.o(42990)
    }

    // 账户信息请求失败时以空余额代替
    private object AccountInfoRemote : Function<Throwable, ResponseResult<AccountBalance>> {

        /**
         * Wraps a newly constructed AccountBalance with no error, so the zip in loadRechargeInfo
         * still combines and checkCurrencySwitch receives a non-null balance.
         */
        override fun apply(it: Throwable): ResponseResult<AccountBalance> {
            AppMethodBeat.i(42844)
            val empty = ResponseResult.create("", "", "", AccountBalance(), null)
            AppMethodBeat.o(42844)
            return empty
        }
    }
}
