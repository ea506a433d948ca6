/*
 * Fetches the room's entry configuration once when the room is first initialised and spreads the
 * result to other parts of the live room. onRoomRefresh triggers the request only for
 * RefreshType.INIT. The success callback hands the game list to its own handler and passes the
 * gift section to dealGiftConfig. dealGiftConfig publishes the gift list and super-combo config
 * through provide, and starts the free-gift countdown. It also copies the first-recharge flags
 * onto the cached account.
 */
package com.ixrovio.live.liveroom.enterconfigcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleType
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LiveEnterConfig
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveFreeTimer
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftConfig
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.network.XxqResultSubscriber

class XYZEnterConfigComponent : BaseComponent() {
    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(39928)
        AppMethodBeat.o(39928)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(39929)
        AppMethodBeat.o(39929)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(39930)
        // Only the INIT refresh loads the config, so later refreshes in the same room reuse what
        // was provided at entry.
        when (type) {
            RefreshType.INIT -> {
                getLiveEnterConfig()
            }
            else -> {
            }
        }
        AppMethodBeat.o(39930)
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(39931)
        AppMethodBeat.o(39931)
    }

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    /**
     * Builds the request from the current room id, a fixed room-kind value and the locally stored
     * new-gift active time, then registers the resulting subscription.
     */
    private fun getLiveEnterConfig() {
        AppMethodBeat.i(39932)
        val subscription = LiveRepository.getInstance().liveRoomId.let {
            val nobleRoom = 2
            LiveApiNew.getEnterConfig(it, nobleRoom, LivePreference.getInstance()
                    .getNewGiftActiveTime())
                    .subscribeWith(object : XxqResultSubscriber<LiveEnterConfig>() {
                        override fun onSuccesses(it: LiveEnterConfig?) {
                            AppMethodBeat.i(39921)
                            super.onSuccesses(it)
                            // A null body ends the callback early, so none of the game, gift or
                            // account handlers run.
                            it ?: let {
                                AppMethodBeat.o(39921)
                                return
                            }
                            it.gameListResult?.dealGameListApi()
                            dealGiftConfig(it.giftEnter)
                            it.enterAccount?.apply {
                                // copy the first-recharge flags onto the cached account and store it back
                                val info = ProviderServiceUtil.accountInfoService.getAccountInfo()
                                info?.let {
                                   it.showFirstRechargeDialog= this.showFirstRechargeDialog
                                }
                                info?.let {
                                   it.isFirstRecharge=this.isFirstRecharge
                                }
                                ProviderServiceUtil.accountInfoService.updateAccountInfo(info)
                            }
                            AppMethodBeat.o(39921)
                        }

                    })
        }

        // Registering the subscription through addToComposite ties the request's lifetime to this
        // component rather than leaving it unowned.
        subscription?.apply {
            addToComposite()
        }
        AppMethodBeat.o(39932)
    }

    private fun dealGiftConfig(giftEnter: GiftConfig?) {
        AppMethodBeat.i(39933)
        // The overdue-gift hint event is posted only when a gift list arrived, right after that
        // list is provided.
        giftEnter?.giftRoughList?.let {
            provide(it)
            postEvent(LiveEvent.OverDueGiftHintEvent)
        }
        giftEnter?.superComboConfig?.let {
            provide(it)
        }
        // Starts the free-gift countdown only for entries whose type matches the free-gift bubble.
        // For example, a list of three gifts with one free gift passes a one-element list, and a
        // list with no free gifts starts nothing.
        if (null != giftEnter?.giftRoughList) {
            giftEnter.giftRoughList.filter {
                it.type == BubbleType.FREE_GIFT.type
            }.let {
                if (it.isNotEmpty()) {
                    LiveFreeTimer.getInstance().beginCountDown(it)
                }
            }
        }
        AppMethodBeat.o(39933)
    }
}
