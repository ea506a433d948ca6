/*
 * Loads a gift card's appraisal info and submits a praise choice, exposing the outcomes through
 * two LiveData fields that the activity observes. A successful load publishes the model; a failure
 * or an error publishes a 1500 ms close delay instead. A submit runs with a cancelable loading
 * transformer, and on success it publishes an info object built locally from the choice, so the
 * screen shows the result without reloading. Both subscriptions are registered via addDisposable.
 */
package com.bx.im.giftcard

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.bx.bxui.common.BXRxLoading
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.GiftCardAppraiseInfo
import com.bx.im.repository.model.GiftCardAppraiseInfoRequest
import com.bx.im.repository.model.GiftCardPraiseRequest
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast

class GiftCardViewModel(application: Application) : BXBaseViewModel(application) {

    val appraiseInfoLiveData = MutableLiveData<GiftCardAppraiseInfo>()

    val closeDelayLiveData = MutableLiveData<Long>()

    fun loadAppraiseInfo(giftCardId: String?) {
        IMApi.getGiftCardAppraiseInfo(GiftCardAppraiseInfoRequest(giftCardId)).subscribeWith(object : ResultSubscriber<GiftCardAppraiseInfo>(false) {

            override fun onSuccesses(model: GiftCardAppraiseInfo?) {
                super.onSuccesses(model)
                // The model may be null; the activity ignores null values.
                appraiseInfoLiveData.setValue(model)
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                // Failure and error both lead to the same 1500 ms close delay, with no retry.
                closeDelayLiveData.setValue(1500L)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                closeDelayLiveData.setValue(1500L)
            }

        }).also { addDisposable(it) }
    }


    fun submitPraise(context: Context, giftId: String, praise: Boolean) {
        IMApi.praiseGiftCard(GiftCardPraiseRequest(giftId, praise)).compose(BXRxLoading.loadingTransformerWithCancelable(context, true)).subscribeWith(object : ResultSubscriber<String>(true) {

            override fun onSuccesses(model: String?) {
                super.onSuccesses(model)
                // The result is built locally from the submitted praise flag rather than fetched
                // again from the server.
                appraiseInfoLiveData.setValue(GiftCardAppraiseInfo(true, praise))
            }

            override fun onFailure(code: String?, msg: String?) {
                // Shows a toast only for a non-null, non-empty message; this override does not
                // call super.
                msg?.takeIf { it.isNotEmpty() }?.also { LuxToast.show(it) }
            }
        }).also { addDisposable(it) }
    }

}
