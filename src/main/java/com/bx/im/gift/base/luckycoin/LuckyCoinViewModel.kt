/*
 * Fetches the lucky coin gain and submits recharge requests through MessageApi, publishing each
 * outcome into one of three lazily created LiveData holders that callers reach through the
 * getters. requestLuckyCoinInfo posts the gain model on success and null on any error or failure.
 * purchaseLuckyCoin posts the result on success and null otherwise; on a server failure it also
 * posts the failure code to the exception holder, toasts the message and logs it. Each subscriber
 * is passed to addDisposable right after it is subscribed.
 */
package com.bx.im.gift.base.luckycoin

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.baseim.model.gift.luckcoin.LuckyCoinGain
import com.bx.baseim.model.gift.luckcoin.LuckyCoinRechargeResult
import com.bx.baseim.model.gift.luckcoin.LucyCoinRechargeRequest
import com.bx.baseim.net.MessageApi
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import kotlin.Lazy
import kotlin.lazy

class LuckyCoinViewModel(application: Application) : BXBaseViewModel(application) {
    /**
     * Created on first access through its getter, so the holder exists only once something reads
     * or posts to it; the other two holders work the same way.
     */
    private val luckyCoinInfoLiveData: Lazy<MutableLiveData<LuckyCoinGain>> = lazy {
        AppMethodBeat.i(46693)
        MutableLiveData<LuckyCoinGain>().also { AppMethodBeat.o(46693) }
    }
    private val payResultLiveData: Lazy<MutableLiveData<LuckyCoinRechargeResult>> = lazy {
        AppMethodBeat.i(46696)
        MutableLiveData<LuckyCoinRechargeResult>().also { AppMethodBeat.o(46696) }
    }
    private val exceptionLiveData: Lazy<MutableLiveData<String>> = lazy {
        AppMethodBeat.i(46686)
        MutableLiveData<String>().also { AppMethodBeat.o(46686) }
    }

    fun getLuckyCoinInfoLiveData(): MutableLiveData<LuckyCoinGain> {
        AppMethodBeat.i(46703)
        val value = luckyCoinInfoLiveData.value
        AppMethodBeat.o(46703)
        return value
    }

    fun getPayResultLiveData(): MutableLiveData<LuckyCoinRechargeResult> {
        AppMethodBeat.i(46704)
        val value = payResultLiveData.value
        AppMethodBeat.o(46704)
        return value
    }

    fun getExceptionLiveData(): MutableLiveData<String> {
        AppMethodBeat.i(46705)
        val value = exceptionLiveData.value
        AppMethodBeat.o(46705)
        return value
    }

    fun requestLuckyCoinInfo() {
        AppMethodBeat.i(46706)
        val dynamicSubscriber = object : ResultSubscriber<LuckyCoinGain>(true) {
            override fun onSuccesses(model: LuckyCoinGain) {
                AppMethodBeat.i(46689)
                getLuckyCoinInfoLiveData().setValue(model)
                AppMethodBeat.o(46689)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(46692)
                // Errors and server failures both post null, so an observer must treat null as "no
                // gain data" and not as a valid model.
                getLuckyCoinInfoLiveData().setValue(null)
                AppMethodBeat.o(46692)
            }

            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(46691)
                getLuckyCoinInfoLiveData().setValue(null)
                AppMethodBeat.o(46691)
            }
        }
        // subscribe starts the request; the same subscriber object is then registered with
        // addDisposable.
        MessageApi.getLuckyCoinGain().subscribe(dynamicSubscriber)
        addDisposable(dynamicSubscriber)
        AppMethodBeat.o(46706)
    }

    fun purchaseLuckyCoin(request: LucyCoinRechargeRequest) {
        AppMethodBeat.i(46707)
        val dynamicSubscriber = object : ResultSubscriber<LuckyCoinRechargeResult>(true) {

            override fun onSuccesses(model: LuckyCoinRechargeResult) {
                AppMethodBeat.i(46699)
                // On success the toast shows before the result is posted, so observers of the pay
                // result see the value after the toast was requested.
                LuxToast.showLongWithIcon(getResString(R.string.j))
                getPayResultLiveData().setValue(model)
                AppMethodBeat.o(46699)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(46702)
                // A thrown error posts only a null result; unlike onFailure it leaves the
                // exception holder unchanged and shows no toast.
                getPayResultLiveData().setValue(null)
                AppMethodBeat.o(46702)
            }

            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(46701)
                // The failure code is posted before the null result, so an observer of the pay
                // result can already read the code from the exception holder.
                getExceptionLiveData().setValue(code)
                getPayResultLiveData().setValue(null)
                LuxToast.showLongWithIcon(msg)
                LogUtil.e("LuckyCoinViewModel", "purchaseForLuckyCoin onFailure code:" + code + ", msg:" + msg)
                AppMethodBeat.o(46701)
            }
        }
        MessageApi.rechargeLuckyCoin(request).subscribe(dynamicSubscriber)
        addDisposable(dynamicSubscriber)
        AppMethodBeat.o(46707)
    }
}
