/*
 * Offers to spend an experience card on the panel's current gift. A valid goods check result opens
 * a confirm dialog. Confirming closes that dialog and starts LiveGiftDataSource.useExperienceCard,
 * and its returned handle is kept in the panel's disposables. The response callback either logs a
 * failure, or shows the returned note as a toast and refreshes the current tab's gift page with
 * the remaining amount.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GoodsCheckInfoBean
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil

class UseSponsorCar(private val rewardViewBlock: LiveGiftPanelRewardViewBlock1) : (GoodsCheckInfoBean?) -> Unit {
    override fun invoke(checkInfoBean: GoodsCheckInfoBean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(checkInfoBean), this, false, 5152, 0).isSupported) {
            return
        }
        AppMethodBeat.i(55035)
        // A null result, or any isValid value other than 1, shows no dialog at all. UseNobilityCar
        // is different: it still shows a dialog for an invalid result.
        if (checkInfoBean != null && checkInfoBean.isValid() == 1) {
            LuxAlertDialog.Builder(rewardViewBlock.panel.context)
                    .setMessage(checkInfoBean.confirmText)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 5151, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(55033)
                            // The dialog is closed before the request starts, so the outcome
                            // reaches the user only as a toast; failures are only logged.
                            dialog.dismiss()
                            // The handle returned by useExperienceCard goes into
                            // panel.disposables, next to the panel's other subscriptions.
                            rewardViewBlock.panel.disposables.add(LiveGiftDataSource.useExperienceCard(rewardViewBlock.panel.currentGift, object : Function1<NobleExperienceCardInfo?, Unit> {
                                override fun invoke(info: NobleExperienceCardInfo?) {
                                    if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 5150, 0).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(55032)
                                    if (info != null) {
                                        val note = info.note
                                        // Failure covers both a null note and an empty note, even
                                        // when info itself arrived. In either case the gift page
                                        // is left unchanged.
                                        if (note == null || note.isEmpty()) {
                                            LogUtil.log("[LiveRoom][Live][SponsorCar] 打赏失败")
                                        } else {
                                            LuxToast.show(info.note)
                                            // Picks the page fragment whose tabId equals
                                            // currentTabId. With no match it is null and is passed
                                            // to updateGiftPage as null.
                                            val fragment1 = rewardViewBlock.panel.pageFragments.firstOrNull { rewardViewBlock.panel.currentTabId == it.tabId }
                                            val panel = rewardViewBlock.panel
                                            // currentGift is read again when the response arrives
                                            // and asserted non-null. It must still be set at that
                                            // moment, or this line throws NullPointerException.
                                            val info1 = panel.currentGift!!
                                            panel.updateGiftPage(info1, info.remainingAmount.intOrZero(), fragment1)
                                        }
                                    } else {
                                        LogUtil.log("[LiveRoom][Live][SponsorCar] 打赏失败")
                                    }
                                    AppMethodBeat.o(55032)
                                }
                            }))
                            AutoTrackerHelper.onDialogClick(dialog, which)
                            AppMethodBeat.o(55033)
                        }
                    })
                    .show()
            // The valid path ends its trace marker here and returns early, so the closing marker
            // below runs only when no dialog was shown.
            AppMethodBeat.o(55035)
            return
        }
        AppMethodBeat.o(55035)
    }
}
