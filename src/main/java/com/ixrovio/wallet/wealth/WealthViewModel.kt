/*
 * Fetches the account balance and publishes it to the activity through balanceLiveData.
 * loadBalance hands the request to the view model's disposables. On success it publishes the
 * result, keeps the diamond amount in diamondBalance, and refreshes the remote config whenever the
 * balance's onlyDiamond flag disagrees with the cached currencySwitch value.
 */
package com.ixrovio.wallet.wealth

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.wallet.data.api.WalletApi
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.configservice.ConfigService
import com.velvatra.pay.api.model.AccountBalance

class WealthViewModel(application: Application) : RxViewModel(application) {

    val balanceLiveData = MutableLiveData<AccountBalance>()

    var diamondBalance: Long = 0

    /**
     * 加载账户余额
     */
    fun loadBalance() {
        AppMethodBeat.i(43389)
        addDisposable(WalletApi.getAccountBalance(1)
                .subscribeWith(object : XxqResultSubscriber<AccountBalance>() {
                    override fun onSuccesses(result: AccountBalance?) {
                        AppMethodBeat.i(43365)
                        balanceLiveData.value = result
                        // A null result sets diamondBalance to 0.
                        diamondBalance = result?.balanceDiamond ?: 0
                        val configSrv = ConfigService.getInstance()
                        val isGe1 = configSrv.getBoolean("currencySwitch", false)
                        // A null result also forces a refresh. Otherwise a refresh happens only on
                        // a mismatch: onlyDiamond true with the switch false, or the reverse.
                        if (result == null || result.onlyDiamond() != isGe1) {
                            configSrv.refresh()
                        }
                        AppMethodBeat.o(43365)
                    }
                }))
        AppMethodBeat.o(43389)
    }

}
