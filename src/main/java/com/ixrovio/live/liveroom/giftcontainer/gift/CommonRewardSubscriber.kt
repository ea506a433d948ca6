/*
 * Handles the outcome of a gift reward request. Success and manual notifications both go through
 * handleGiftReward, which marks the shared LiveRepository as ever rewarded, and for a non-null
 * result adds a local message via LocalAngleGiftParser and reports RewardSuccess to the optional
 * callback. Failures report RewardFailure and, like handleResponse, pass the response code to
 * dispatchResultCode, which posts a recharge event for two codes. interceptResponse returns true
 * for two other codes.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleGiftParser
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 礼物打赏结果回调
 */
open class CommonRewardSubscriber(private val rewardCallback: ((RewardResult) -> Unit)? = null) : XxqResultSubscriber<GiftRewardResult>(netErrorToast = true) {

    /**
     * Delegates to handleGiftReward, so overrides of that method also apply to successful
     * responses.
     */
    override fun onSuccesses(entity: GiftRewardResult?) {
        AppMethodBeat.i(54749)
        handleGiftReward(entity)
        AppMethodBeat.o(54749)
    }

    fun notifyRewardResult(result: GiftRewardResult?) {
        // When the dispatcher reports the call as supported, the method returns without running
        // its own body; the same check opens each method below.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 5063, 0).isSupported) {
            return
        }
        AppMethodBeat.i(54746)
        handleGiftReward(result)
        AppMethodBeat.o(54746)
    }

    /**
     * Visible to Java as handleResultCode; it only maps the code to events and never invokes the
     * callback.
     */
    @JvmName("handleResultCode")
    fun handleResponse(responseResult: ResponseResult<*>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(responseResult), this, false, 5063, 1).isSupported) {
            return
        }
        AppMethodBeat.i(54747)
        dispatchResultCode(responseResult.code, responseResult.ext)
        AppMethodBeat.o(54747)
    }

    open fun handleGiftReward(entity: GiftRewardResult?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 5063, 2).isSupported) {
            return
        }
        AppMethodBeat.i(54748)
        // Set before the null check, so even a null entity marks the room as rewarded.
        LiveRepository.sharedInstance.isEverRewarded = true
        // Each early return calls AppMethodBeat.o itself, keeping the i and o calls paired.
        if (entity == null) {
            AppMethodBeat.o(54748)
            return
        }
        LocalAngleMsgUtils.parseAndAddLocal(LocalAngleGiftParser::class.java, entity)
        rewardCallback?.invoke(RewardResult.RewardSuccess)
        AppMethodBeat.o(54748)
    }

    override fun onFailure(responseResult: ResponseResult<GiftRewardResult>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(responseResult), this, false, 5063, 3).isSupported) {
            return
        }
        AppMethodBeat.i(54750)
        // Base handling runs first, even when responseResult is null.
        super.onFailure(responseResult)
        if (responseResult == null) {
            AppMethodBeat.o(54750)
            return
        }
        // The callback hears of the failure before any recharge event is posted.
        rewardCallback?.invoke(RewardResult.RewardFailure(responseResult))
        dispatchResultCode(responseResult.code, responseResult.ext)
        AppMethodBeat.o(54750)
    }

    /**
     * 处理打赏异常弹框
     */
    private fun dispatchResultCode(code: String, ext: Map<String, String>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(code, ext), this, false, 5063, 4).isSupported) {
            return
        }
        AppMethodBeat.i(54751)
        // Codes other than 8500 and 8501 post nothing; only 8501 forwards ext with its dialog
        // event.
        when (code) {
            "8500" -> LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
            "8501" -> LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(true, ext))
        }
        AppMethodBeat.o(54751)
    }

    override fun interceptResponse(responseResult: ResponseResult<GiftRewardResult>?): Boolean {
        val supportMethod = PatchDispatcher.dispatch(arrayOf<Any?>(responseResult), this, false, 5063, 5)
        if (supportMethod.isSupported) {
            // The dispatcher's result is cast to Boolean and returned as it is.
            return supportMethod.result as Boolean
        }
        AppMethodBeat.i(54752)
        var isIgnore = false

        // A null response gives a null code, which falls to else and returns false.
        when (responseResult?.code) {
            "9012", "9013" -> isIgnore = true
            else -> isIgnore = false
        }
        AppMethodBeat.o(54752)
        return isIgnore
    }
}
