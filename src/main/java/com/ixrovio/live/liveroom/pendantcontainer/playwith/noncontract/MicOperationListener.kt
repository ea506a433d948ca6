/*
 * Reacts to the option a user picks in the seat's mic operation dialog. It closes the dialog, then
 * branches on operationType to view the seat's user, take the seat off the mic, toggle a mic, open
 * the admin mute sheet, adjust volume or open the voice beautify panel. Most branches hand the
 * work to XYZNonContractSeatOperationComponent. Toggling one's own mic instead writes
 * NonContractMyInfo and SeatInfo through the component's observe(...).update setters. isMySelf
 * chooses between acting on one's own seat and acting on someone else's, and isSpecial gates
 * toggling another seat's mic.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation.ManageMicOperationDialog
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation.MicOperationInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast

class MicOperationListener(
    private val dialog: ManageMicOperationDialog,
    private val component: XYZNonContractSeatOperationComponent,
    private val seatInfo: SeatInfo,
    private val isMySelf: Boolean,
    private val isSpecial: Boolean
) : (MicOperationInfo) -> Unit {
    /**
     * An operationType other than 0, 1, 3, 4, 5, 9 or 10 only dismisses the dialog and does
     * nothing else.
     */
    override fun invoke(info: MicOperationInfo) {
        PatchDispatcher.dispatch(arrayOf(info), this, false, 5849, 0).isSupported && return
        AppMethodBeat.i(57788)
        // The menu is dismissed first for every type, including unknown ones, so any alert shown
        // below is the only dialog left open.
        dialog.dismiss()
        when (info.operationType) {
            0 -> {//查看信息
                component.postEvent(LiveEvent.UserClickEvent(seatInfo.user.uid))
            }
            1 -> {//抱下麦
                if (isMySelf) {//下麦
                    val userInfo = component.acquire(NonContractMyInfo::class.java)
                    // The plain "sure to leave the mic?" prompt is also used when no
                    // NonContractMyInfo is available.
                    var text = "确定要下麦吗？"
                    if (userInfo != null && userInfo.gameState == 2) {//组队中
                        text = "当前组队中，下麦将结束组队，确定要下麦吗？"
                    }
                    // The confirmation is shown only while the dialog still has a context; with
                    // none, nothing happens. The positive button passes seatInfo.seatId separately
                    // from seatInfo.
                    dialog.context?.let { context ->
                        LuxAlertDialog.Builder(context)
                            .setMessage(text)
                            .setNegativeButton("取消", CancelClickListener)
                            .setPositiveButton("确定", DownSeatClickListener(component, seatInfo, seatInfo.seatId)).show()
                    }
                } else {//抱下麦
                    if (seatInfo.gameState == 2) {//组队中不可抱下麦
                        LuxAlertDialog.Builder(dialog.context)
                            .setMessage("正在与该用户组队，无法抱下麦，请先结束组队")
                            .setPositiveButton("知道了", null).show()
                    } else {
                        // When the user is not teamed up, removal goes straight to the component
                        // with no confirmation step.
                        component.embraceDownMic(seatInfo)
                    }
                }
            }
            // Types 3 and 4 run identical code, so either one toggles the mic.
            3 -> {//开闭麦
                if (isMySelf) {//切换自己的麦克风
                    if (seatInfo.micState == 1) {//主播闭麦不可开启
                        LuxToast.show("你已被主播闭麦")
                        // The early return passes through AppMethodBeat.o with the entry call's
                        // id, so the i/o pair stays balanced, and the toggle below is skipped.
                        return AppMethodBeat.o(57788)
                    }
                    val userInfo = component.acquire(NonContractMyInfo::class.java)
                    // The new state comes from the seat's showMicState, not from my info:
                    // showMicState 0 gives myMicState 1, and any other value gives 0. With no
                    // my-info, nothing is written.
                    userInfo?.myMicState = if (seatInfo.showMicState == 0) 1 else 0
                    // The toast says the mic is on only when myMicState ends at 0, so a missing
                    // my-info always reports the mic as off.
                    LuxToast.show(if (userInfo != null && userInfo.myMicState == 0) "已开启麦克风" else "已关闭麦克风")
                    // Both stores are updated after the toast. CapturedMyInfoSetter gets the same
                    // possibly null userInfo, and SeatInfoSetter gets seatInfo, which this method
                    // does not change.
                    component.observe(NonContractMyInfo::class.java).update(CapturedMyInfoSetter(userInfo))
                    component.observe(SeatInfo::class.java).update(SeatInfoSetter(seatInfo))
                } else if (!isMySelf && isSpecial) {//操作该麦位开闭麦
                    // A user who is not special, acting on someone else's seat, gets no response
                    // for this type.
                    component.switchMicState(seatInfo)
                }
            }
            4 -> {//开闭麦
                if (isMySelf) {//切换自己的麦克风
                    if (seatInfo.micState == 1) {//主播闭麦不可开启
                        LuxToast.show("你已被主播闭麦")
                        return AppMethodBeat.o(57788)
                    }
                    val userInfo = component.acquire(NonContractMyInfo::class.java)
                    userInfo?.myMicState = if (seatInfo.showMicState == 0) 1 else 0
                    LuxToast.show(if (userInfo != null && userInfo.myMicState == 0) "已开启麦克风" else "已关闭麦克风")
                    component.observe(NonContractMyInfo::class.java).update(CapturedMyInfoSetter(userInfo))
                    component.observe(SeatInfo::class.java).update(SeatInfoSetter(seatInfo))
                } else if (!isMySelf && isSpecial) {//操作该麦位开闭麦
                    component.switchMicState(seatInfo)
                }
            }
            5-> {//管理员禁麦/解除禁麦
                component.showAdminMuteSheet(seatInfo.user.uid)
            }
            9 -> {//调整音量
                // Anchor seats are refused with a toast. All other seats go to adjustVolume.
                if (!seatInfo.user.isAnchor) component.adjustVolume(seatInfo) else LuxToast.show("对方为主播，无法调整")
            }
            10 -> {
                // This type has no isMySelf or isSpecial check.
                component.showVoiceBeautifyPanel()
            }
        }
        // This is the shared exit for every branch except the closed-mic early returns.
        AppMethodBeat.o(57788)
    }
}
