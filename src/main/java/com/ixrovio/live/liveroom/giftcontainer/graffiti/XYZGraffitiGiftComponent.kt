/*
 * Keeps one graffiti gift dialog reference per room and routes live events, room messages and
 * account changes to it. A GraffitiPanelOpen event builds and shows the dialog. Its show and
 * dismiss callbacks publish GiftPanelState, and on dismiss it either requests the regular gift
 * panel or replaces the observed NextRewardGuide via GraffitiRewardGuideSetter. Diamond updates
 * and achievement messages reach the dialog only while it is showing, while login reloads gifts
 * whenever a dialog exists. The account listener is added on room enter and removed on room exit,
 * so those calls must pair.
 */
package com.ixrovio.live.liveroom.giftcontainer.graffiti

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.AchievementMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.ixrovio.live.liveroom.giftcontainer.gift.GraffitiGiftDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.SimpleAccountListener
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.NextRewardGuide
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType

/**
 * @Description 涂鸦相关
 *
 */
class XYZGraffitiGiftComponent : BaseComponent(), SimpleAccountListener {

    /**
     * Most recently created dialog; cleared on destroy and when that same dialog is dismissed.
     */
    private var graffitiGiftDialog: GraffitiGiftDialog? = null

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
        AccountService.getInstance().addListener(this)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
        AccountService.getInstance().removeListener(this)
    }

    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        super.onLogin(sender, type)
        // Reloads whenever the reference exists, showing or not, unlike the achievement path,
        // which checks panelShowing first.
        graffitiGiftDialog?.reloadGifts()
    }

    override fun onLogout(service: IAccountService?) {
        super.onLogout(service)
    }

    override fun onUpdated(service: IAccountService?) {
        super.onUpdated(service)
    }

    override fun onDestroy() {
        super.onDestroy()
        graffitiGiftDialog = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.GraffitiPanelOpen -> {
                showGraffitiDialog(event.giftId, event.tabId)
            }
            is LiveEvent.RechargeUpdateDiamond -> {
                if (panelShowing()) {
                    graffitiGiftDialog?.updateDiamondText(event.diamond)
                }
            }
            else -> {}
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is AchievementMessage -> {
                if (panelShowing()) {
                    graffitiGiftDialog?.reloadGifts()
                }
            }
            else -> {}
        }
    }

    private fun panelShowing(): Boolean {
        // Evaluates to null when the fragment or its dialog is absent, and booleanOrFalse turns
        // that null into false.
        return graffitiGiftDialog?.dialog?.isShowing.booleanOrFalse()
    }

    private fun showGraffitiDialog(giftId: Int, tabId: Int) {
        // Each open event creates a new instance and overwrites the reference; an older dialog
        // keeps its own callbacks.
        graffitiGiftDialog = GraffitiGiftDialog.newInstance(giftId)
        graffitiGiftDialog?.run {
            if (!isAdded) {
                setShowCallback {
                    provide(GiftPanelState(true))
                }
                setDismissCallback {
                    provide(GiftPanelState(false))
                    // True posts OpenGiftPanelEvent carrying the same giftId and tabId; false
                    // swaps in a fresh reward guide.
                    if (it) {
                        postEvent(
                            LiveEvent.OpenGiftPanelEvent(
                                typeId = giftId,
                                tabId = tabId
                            )
                        )
                    } else {
                        observe(NextRewardGuide::class.java).update(GraffitiRewardGuideSetter)
                    }
                    // Identity check: dismissing a superseded dialog must not null out the newer
                    // one now held in the field.
                    if (graffitiGiftDialog === this@run) graffitiGiftDialog = null
                }
                // Without a fragment manager nothing is shown, yet the dialog stays referenced.
                currentFragmentManager?.let { show2(it) }
            }
        }
    }

}
