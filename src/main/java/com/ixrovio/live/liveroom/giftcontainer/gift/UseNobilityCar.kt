/*
 * Shows the vehicle confirmation dialog from a goods check result, and shows nothing for a null
 * result. The result's confirmText becomes the message, and layoutType picks the button labels.
 * The positive button goes to NobilityCarConfirmListener, which calls back through this object's
 * rewardViewBlock.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GoodsCheckInfoBean
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog

/**
 * 座驾弹窗
 */
class UseNobilityCar(val rewardViewBlock: LiveGiftPanelRewardViewBlock1) : (GoodsCheckInfoBean?) -> Unit {
    override fun invoke(bean: GoodsCheckInfoBean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bean), this, false, 5149, 0).isSupported) {
            return
        }
        AppMethodBeat.i(55030)
        if (bean != null) {
            val layoutType = bean.layoutType
            //获取弹窗按钮文字显示
            val positiveText = when (layoutType) {
                2 -> "我知道了"
                else -> "确认"
            }
            LuxAlertDialog.Builder(rewardViewBlock.panel.context)
                    .setMessage(bean.confirmText)
                    .setNegativeButton(if (layoutType == 1) "取消" else "", null)
                    .setPositiveButton(positiveText, NobilityCarConfirmListener(bean, this)).show()
        }
        AppMethodBeat.o(55030)
    }
}
