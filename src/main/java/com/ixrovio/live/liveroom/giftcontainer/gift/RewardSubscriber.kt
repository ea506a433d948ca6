/*
 * Handles the network result of a gift reward request and turns it into a RewardCallBackResult for
 * the caller's callback. Request data comes in through RewardParameter. On success it marks the
 * user as having rewarded, logs a monitor event, queues a local message and reports success. On
 * failure it logs the error code and reports a RewardFailure. The default base-class failure
 * handling runs only for codes outside excludedCodes. Before either branch runs, interceptResponse
 * can claim a response whose code is 9011.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.removeEmptyStrings
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleGiftParser
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult

class RewardSubscriber(private val parameter: RewardParameter) :
    XxqResultSubscriber<GiftRewardResult>(netErrorToast = true) {

    // Failure codes that skip the default failure handling
    private val excludedCodes = listOf("8020", "8012", "8501", "8500", "9012", "9013")

    override fun onSuccesses(result: GiftRewardResult?) {
        handleSuccess(result)
    }

    private fun handleSuccess(result: GiftRewardResult?) {
        // Set before the null check, so a success with a null body still marks the user as having
        // rewarded, but sends no callback.
        LiveRepository.sharedInstance.isEverRewarded = true
        result ?: return
        reportSuccess(result.traceId, result)
        LocalAngleMsgUtils.parseAndAddLocal(LocalAngleGiftParser::class.java, result)
        // Only the success result carries count, gift detail, tab id and the server result;
        // failure results carry just the outcome and rewardStatus.
        parameter.callback?.onReward(
            RewardCallBackResult().apply {
                rewardResult = RewardResult.RewardSuccess
                rewardStatus = parameter.rewardStatus
                count = parameter.giftCount
                giftRewardResult = result
                giftDetail = parameter.giftDetail
                tabId = parameter.tabId
            }
        )
    }

    private fun isExcludedCode(code: String) = code in excludedCodes

    override fun onFailure(responseResult: ResponseResult<GiftRewardResult>?) {
        responseResult ?: return
        // A null or empty ext map gives an empty trace id; otherwise it is read from the
        // "rewardTraceId" entry.
        val traceId = if (responseResult.ext.isNullOrEmpty()) "" else responseResult.ext["rewardTraceId"] as String?
        reportFailure(responseResult.code, responseResult.msg, parameter.rewardType, traceId)
        // Both branches send the same failure callback; the only difference is that excluded codes
        // skip super.onFailure.
        if (isExcludedCode(responseResult.code)) {
            parameter.callback?.onReward(RewardCallBackResult().apply {
                rewardResult = RewardResult.RewardFailure(responseResult)
                rewardStatus = parameter.rewardStatus
            })
        } else {
            super.onFailure(responseResult)
            parameter.callback?.onReward(RewardCallBackResult().apply {
                rewardResult = RewardResult.RewardFailure(responseResult)
                rewardStatus = parameter.rewardStatus
            })
        }
    }

    private fun reportSuccess(traceId: String?, result: GiftRewardResult) {
        // The as? cast gives null when mp4List is not a MutableList, so empty strings are stripped
        // only from a mutable list.
        removeEmptyStrings(result.rewardGift?.giftTrick?.mp4List as? MutableList<String>)
        // The safe-call chain yields null when rewardGift, giftTrick or mp4List is missing, so
        // that case is decided by booleanOrFalse, not by isNullOrEmpty. The result is sent under
        // the "showEffects" key.
        val animMp4Empty = result.rewardGift?.giftTrick?.mp4List?.isNullOrEmpty().booleanOrFalse()
        val event = ReportEvent.Builder()
            .traceId(traceId).status("SUCCESS").type("GIFT_REWARD").amount(parameter.amount)
            .giftId("${parameter.rewardType}").uuid(parameter.uuid)
            .extras(
                mapOf(
                    "gift" to "${parameter.rewardType}",
                    "rewardType" to "${parameter.amount}",
                    "showEffects" to "$animMp4Empty"
                )
            )
            .build()
        LiveGiftMonitor.recordEvent(event)
    }

    /**
     * Uses the same extras layout as reportSuccess: rewardType under "gift" and amount under
     * "rewardType". The error message is msg followed directly by code, for example "fail" and
     * "8020" give "fail8020".
     */
    private fun reportFailure(code: String, msg: String, rewardType: Int, traceId: String?) {
        val event = ReportEvent.Builder()
            .errorMessage("$msg$code").level("E").traceId(traceId).description("打赏失败").uuid(parameter.uuid)
            .extras(
                mapOf(
                "gift" to "$rewardType",
                "rewardType" to "${parameter.amount}"
                )
            )
            .status("FAILED").type("GIFT_REWARD").build()
        // Failure events go through recordGiftEvent, while success events go through recordEvent.
        LiveGiftMonitor.recordGiftEvent(event)
    }

    override fun interceptResponse(result: ResponseResult<GiftRewardResult>?): Boolean {
        // Never intercepts when CommonUtils.isXiaoyuzhouApp() is true; otherwise it intercepts
        // only a response whose numeric code is 9011.
        return if (CommonUtils.isXiaoyuzhouApp()) false else result?.code?.toInt() == 9011
    }


}
