/*
 * Fetches the greeting-gift list for one receiver and publishes it through greetingResult.
 * loadGreetingGifts sends a single request. Its subscriber writes either the parsed result or null
 * into the LiveData, so observers treat null as failure. The subscription is then handed to the
 * base class through addDisposable.
 */
package com.bx.im.gift.greeting

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.baseim.model.gift.BxGiftRequest
import com.bx.baseim.model.gift.BxGreetingGiftResult
import com.bx.baseim.net.MessageApi
import com.bx.im.gift.base.BaseGiftViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import io.reactivex.Flowable

/**
 * 加载/长按送礼列表ViewModel
 */
class BxGreetingGiftViewModel(application: Application) : BaseGiftViewModel(application) {

    /**
     * 加载/长按送礼结果
     */
    @JvmField
    val greetingResult: MutableLiveData<BxGreetingGiftResult?> = MutableLiveData<BxGreetingGiftResult?>()

    /**
     * 加载/长按送礼数据
     * @param toToken 接收人token
     */
    fun loadGreetingGifts(toToken: String?, pageType: Int) {
        // Every AppMethodBeat.i call in this class is paired with an o call carrying the same
        // number before the method returns.
        AppMethodBeat.i(46733)
        val flowable: Flowable<ResponseResult<BxGreetingGiftResult?>> =
            MessageApi.sendGreetingGift(BxGiftRequest(1, toToken, pageType)).retry(3L)
        val subscriber: ResultSubscriber<BxGreetingGiftResult?> =
            object : ResultSubscriber<BxGreetingGiftResult?>() {
                override fun onSuccesses(model: BxGreetingGiftResult?) {
                    AppMethodBeat.i(46729)
                    super.onSuccesses(model)
                    getGreetingResult().setValue(model)
                    AppMethodBeat.o(46729)
                }

                override fun onError(e: Throwable) {
                    AppMethodBeat.i(46732)
                    // Error and failure both post null, so an observer cannot tell them apart.
                    getGreetingResult().setValue(null)
                    AppMethodBeat.o(46732)
                }

                override fun onFailure(code: String?, msg: String?) {
                    AppMethodBeat.i(46731)
                    getGreetingResult().setValue(null)
                    AppMethodBeat.o(46731)
                }
            }
        flowable.subscribe(subscriber)
        addDisposable(subscriber)
        AppMethodBeat.o(46733)
    }

    /**
     * Returns the same LiveData object as the public greetingResult field.
     */
    fun getGreetingResult(): MutableLiveData<BxGreetingGiftResult?> {
        return greetingResult
    }


}
