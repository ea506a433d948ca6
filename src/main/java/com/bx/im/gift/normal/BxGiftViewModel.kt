package com.bx.im.gift.normal

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.baseim.model.gift.BxGiftRequest
import com.bx.baseim.model.gift.BxGiftResult
import com.bx.baseim.net.MessageApi
import com.bx.im.gift.base.BaseGiftViewModel
import com.elralix.net.lift.ResultSubscriber

/**
 * The gift panel's view model (BxGiftContainerView): the gifts the user may give the target, the
 * lucky coin count and the balance refreshes. A failed load posts null, which the panel shows as
 * empty.
 */
class BxGiftViewModel(application: Application) : BaseGiftViewModel(application) {

    private val giftResultData = MutableLiveData<BxGiftResult>()

    fun getGiftResultData(): MutableLiveData<BxGiftResult> = giftResultData

    fun getLuckCoinInfoData(): MutableLiveData<String> = getCoinCountLiveData()

    fun getBxCoinInfoData(): MutableLiveData<Boolean> = getBalanceRefreshLiveData()

    fun loadGiftData(rewardType: Int, toToken: String?) {
        val subscriber = object : ResultSubscriber<BxGiftResult>() {
            override fun onSuccesses(model: BxGiftResult?) {
                giftResultData.setValue(model)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                giftResultData.setValue(null)
            }
        }
        MessageApi.sendGift(BxGiftRequest(rewardType, toToken)).subscribe(subscriber)
        addDisposable(subscriber)
    }

    /** The panel is done with it: its requests stop and it leaves the event bus. */
    fun release() {
        onCleared()
    }
}
