/*
 * Carries the adventure game's Doric JS calls into native code. Every method except the empty
 * startAdventureGame posts a LiveEvent through LiveHelper, and native listeners act on it. Some
 * methods copy string properties from the JS argument into the event, and clickAvatar and
 * applyAgain also record a click through YppTracker. Nothing is returned to JS and no state is
 * kept between calls.
 */
package com.ixrovio.live.liveroom.common.briralio

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.tracker.YppTracker
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

/**
 * 异次元空间游戏
 */
@DoricPlugin(name = "adventure")
class AdventurePlugin(context: DoricContext?) :
  DoricJavaPlugin(context) {

    /**
     * 展示申请列表
     */
    @DoricMethod(name = "showAdventureApplyList")
    fun showAdventureApplyList() {
        AppMethodBeat.i(29441);

        LiveHelper.postEvent(LiveEvent.AdventureApplyListEvent)

        AppMethodBeat.o(29441);
    }

    /**
     * 编辑申请费用
     */
    @DoricMethod(name = "showEditApplyFee")
    fun showEditApplyFee() {
        AppMethodBeat.i(29442);
        // The same AdventurePanelEvent type carries 1 in clickAvatar and 4 in applyAgain, and
        // listeners can tell these calls apart only by this integer.
        LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(2))
        AppMethodBeat.o(29442);
    }

    /**
     * 编辑申请费用完成后关闭弹窗
     */
    @DoricMethod(name = "dismissEditApplyFee")
    fun dismissEditApplyFee(argument: JSObject) {
        AppMethodBeat.i(29443);
        // The JS value's toString is passed on as it is; the fee is not parsed or checked here.
        val fee = argument.getProperty("fee").toString()
        LiveHelper.postEvent(LiveEvent.AdventureFeeEvent(fee))

        AppMethodBeat.o(29443);
    }

    /**
     * 结束游戏
     */
    @DoricMethod(name = "endGame")
    fun endGame() {
        AppMethodBeat.i(29444);
        LiveHelper.postEvent(LiveEvent.AdventureToEndEvent)
        AppMethodBeat.o(29444);
    }

    /**
     * 位置
     */
    @DoricMethod(name = "location")
    fun location() {
        AppMethodBeat.i(29445);
        LiveHelper.postEvent(LiveEvent.AdventureLocationEvent)
        AppMethodBeat.o(29445);
    }

    /**
     * 头像点击
     */
    @DoricMethod(name = "clickAvatar")
    fun clickAvatar(argument: JSObject) {
        AppMethodBeat.i(29446);
        val uid = argument.getProperty("uid").toString()

        // Clicking the current user's own uid opens AdventurePanelEvent with 1. Any other uid
        // posts UserClickEvent with false as its second argument.
        if (LiveUserManager.getInstance().isCurrentUser(uid)) {
            LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(1))
        } else {
            LiveHelper.postEvent(LiveEvent.UserClickEvent(uid, false))
        }
        // When isReserved is set, the panel or user event has already been posted but no click is
        // tracked. This early return must still call AppMethodBeat.o.
        if(LiveRepository.instance.isReserved){
            AppMethodBeat.o(29446);
            return
        }
        // The tracked parameters pair the room's anchor uid with the clicked uid.
        YppTracker.trackClickWithParams("ElementId-CE247EBH", "PageId-H89A69BG",
                mapOf("anchor_id" to LiveRepository.instance.anchorUid,"targetUid" to uid))
        AppMethodBeat.o(29446);
    }

    /**
     * 再次申请
     */
    @DoricMethod(name = "applyAgain")
    fun applyAgain() {
        AppMethodBeat.i(29447);
        LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(4))
        YppTracker.trackClickWithParams("ElementId-EF94FA5A", "PageId-BEA22FC3",
            mapOf("anchor_id" to LiveRepository.instance.anchorUid))
        AppMethodBeat.o(29447);
    }

    /**
     * 玩家信息
     */
    @DoricMethod(name = "playerInfo")
    fun playerInfo(argument: JSObject) {
        AppMethodBeat.i(29448);
        val uid = argument.getProperty("uid").toString()
        // The adventureId property is held in strawberryId and sent together with the uid in
        // AdventureInfoEvent.
        val strawberryId = argument.getProperty("adventureId").toString()
        LiveHelper.postEvent(LiveEvent.AdventureInfoEvent(uid, strawberryId))
        AppMethodBeat.o(29448);
    }

    /**
     *  开始游戏
     */
    @DoricMethod(name = "startAdventureGame")
    fun startAdventureGame() {
    }
}
