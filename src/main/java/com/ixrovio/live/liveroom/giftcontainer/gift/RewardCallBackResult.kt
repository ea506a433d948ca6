/*
 * Holds the outcome of one gift send: the send status, the result, the gift, its count and the tab
 * it came from. A new instance reads as a successful SEND with count 0 until its fields are set.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus

class RewardCallBackResult {
   var giftRewardResult: GiftRewardResult? = null
   var giftDetail: GiftDetailInfo? = null
   var rewardStatus: GiftRewardStatus = GiftRewardStatus.SEND
      set(value) {
         AppMethodBeat.i(55217)
         field = value
         AppMethodBeat.o(55217)
      }
   var count: Int? = 0
   var rewardResult: RewardResult = RewardResult.RewardSuccess
      set(value) {
         AppMethodBeat.i(55218)
         field = value
         AppMethodBeat.o(55218)
      }

   /** The gift panel's tab the gift was sent from (`RewardParameter.tabId`). */
   var tabId = 0
}
