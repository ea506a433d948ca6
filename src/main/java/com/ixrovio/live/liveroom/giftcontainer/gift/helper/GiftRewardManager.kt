/*
 * Sends a gift request through LiveApi.rewardGiftByTab in one of two modes and remembers the last
 * request so it can be resent. rewardGiftCommon passes the outcome to a caller's RewardCallback
 * through CommonRewardSubscriber, while rewardGift subscribes a RewardSubscriber built from the
 * parameter. Both methods store the parameter and a mode in shared fields. onBusinessCallback
 * reads these fields when the app ID "9013" arrives and repeats the last call. The instance
 * registers itself with BusinessCallBackManager on construction, and release unregisters it.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.giftcontainer.gift.CommonRewardSubscriber
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardSubscriber
import com.ixrovio.network.BusinessCallBackManager
import com.ixrovio.network.BusinessCallbackListener
import com.ixrovio.network.handleLimitingConsumptionMap
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.subscribers.DisposableSubscriber

/**
 * 封装了两种送礼方式
 */
class GiftRewardManager : BusinessCallbackListener {

    /**
     * Each send overwrites these fields, so a retry always replays only the most recent request.
     */
    private var rewardParameter: RewardParameter? = null;
    /**
     * 0 means the last send came from rewardGiftCommon, and 1 means it came from rewardGift.
     */
    private var mode: Int = 0;
    private var callback: RewardCallback? = null;

    /**
     * The listener is registered as soon as the manager is created and stays registered until
     * release is called.
     */
    init {
        AppMethodBeat.i(55712)
        BusinessCallBackManager.registerListener(this, true)
        AppMethodBeat.o(55712)
    }

    /**
     * 送礼，结果通过 callback 回调
     */
    fun rewardGiftCommon(rewardParameter: RewardParameter?, callback: RewardCallback?): GiftRewardManager.RewardCallback? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(rewardParameter, callback), this, false, 5270, 0)
        // A supported patch result replaces the whole method body, including the field updates.
        if (patchResult.isSupported) return patchResult.result as GiftRewardManager.RewardCallback?
        AppMethodBeat.i(55707)
        this@GiftRewardManager.rewardParameter = rewardParameter
        this@GiftRewardManager.callback = callback
        // The fields are updated even when rewardParameter is null; in that case no request is
        // sent and the callback is still returned.
        mode = 0;
        rewardParameter?.apply {

            var onGiftResponse: (RewardResult) -> Unit = { rewardResult ->
                AppMethodBeat.i(55706)
                if (rewardResult is RewardResult.RewardFailure && rewardResult.result.code == "9013") {
                    val result = rewardResult.result
                    handleLimitingConsumptionMap(result.ext, result.msg)
                } else {
                    //回调已销毁时不再回调结果
                    if (callback != null && !callback.isDisposed) {
                        callback.onRewardResult(rewardResult)
                    }
                }
                AppMethodBeat.o(55706)
            }

            LiveApi.rewardGiftByTab(this).subscribeWith(CommonRewardSubscriber(onGiftResponse))
        }
        AppMethodBeat.o(55707)
        // The same callback object is returned so the caller can keep it and dispose it later.
        return callback;
    }


    fun rewardGift(rewardParameter: RewardParameter?) {
        if (PatchDispatcher.dispatch(arrayOf<RewardParameter?>(rewardParameter), this, false, 5270, 1).isSupported) return
        AppMethodBeat.i(55709)
        this@GiftRewardManager.rewardParameter = rewardParameter
        mode = 1;
        // With a null parameter nothing is sent, but mode and rewardParameter are still
        // overwritten.
        rewardParameter?.let { it ->
            LiveApi.rewardGiftByTab(it).subscribeWith(RewardSubscriber(it))
        }

        AppMethodBeat.o(55709)
    }

    /**
     * 业务回调通知，"9013" 时按上次的方式重新送礼
     *
     * @param appID        业务ID
     */
    override fun onBusinessCallback(appID: String?) {
        if (PatchDispatcher.dispatch(arrayOf<String?>(appID), this, false, 5270, 2).isSupported) return
        AppMethodBeat.i(55710)
        if (appID != null) {
            // Only the exact ID "9013" triggers a resend. The stored mode picks the path, and the
            // stored callback is reused for mode 0.
            if (appID.equals("9013")) {
                if (mode == 0)
                    rewardGiftCommon(rewardParameter, callback)
                else
                    rewardGift(rewardParameter)
            }
        }
        AppMethodBeat.o(55710)
    }


    fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5270, 3).isSupported) return
        AppMethodBeat.i(55711)
        // Passing false here mirrors the true passed in init.
        BusinessCallBackManager.registerListener(this, false)
        AppMethodBeat.o(55711)
    }



    /**
     * The class extends DisposableSubscriber only to gain disposal state. onError and onComplete
     * do nothing, and results reach subclasses through onRewardResult, which rewardGiftCommon
     * calls directly.
     */
    abstract class RewardCallback: DisposableSubscriber<Any>(){

        override fun onNext(t: Any?) {
            onValue(t as Void?)
        }

        override fun onError(t: Throwable?) {
        }

        override fun onComplete() {
        }

        open fun onValue(t: Void?) {
        }


        abstract fun onRewardResult(callResult: RewardResult)

    }
}
