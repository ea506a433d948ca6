/*
 * Gathers the settings for one gift send as plain mutable fields, such as the gift, its counts,
 * the message, the callback and the tab. Each instance also gets its own random uuid, created on
 * first read and then reused.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import java.util.UUID

open class RewardParameter {


   /**
    * 打赏类型
    */
   open var rewardType = 0

   var rewardStatus: GiftRewardStatus = GiftRewardStatus.SEND
      set(value) {
         AppMethodBeat.i(55228)
         field = value
         AppMethodBeat.o(55228)
      }

   var amount = 0
   var comboIndex = 0
   var batchIndex = 0
   var sequence = 0
   var timestamp: Long? = null
   var callback: RewardGiftCallback? = null
   var extraInfo: String = ""
      set(value) {
         AppMethodBeat.i(55229)
         field = value
         AppMethodBeat.o(55229)
      }
   /**
    * lazy runs generateUuid once per object, so repeated reads of uuid on one object return the
    * same value, while separate objects get separate random values.
    */
   private val uuidLazy by lazy {
      AppMethodBeat.i(55225)
      val generateUuid = generateUuid()
      AppMethodBeat.o(55225)
      generateUuid
   }
   val uuid: String
      get() {
         AppMethodBeat.i(55230)
         val uuid = uuidLazy
         AppMethodBeat.o(55230)
         return uuid
      }

   /**
    * Set from LiveRepository.sharedInstance().liveRoomId when the object is built, unless it is
    * assigned later.
    */
   var userId: String = LiveRepository.sharedInstance().liveRoomId
      set(value) {
         AppMethodBeat.i(55231)
         field = value
         AppMethodBeat.o(55231)
      }

   var position = 0
   var giftDetail: GiftDetailInfo? = null
   /**
    * Nullable and defaulting to 0, while unitCount and repeatCount below default to 1.
    */
   var giftCount: Int? = 0
   var unitCount = 1
   var repeatCount = 1
   var message: String? = ""
   var tips: String = ""

   /** The gift panel's tab at send time, handed back with the result. */
   var tabId = 0
      set(value) {
         AppMethodBeat.i(55232)
         field = value
         AppMethodBeat.o(55232)
      }

   private fun generateUuid(): String {
      AppMethodBeat.i(55226)
      val r = UUID.randomUUID().toString()
      AppMethodBeat.o(55226)
      return r
   }

   companion object
}
