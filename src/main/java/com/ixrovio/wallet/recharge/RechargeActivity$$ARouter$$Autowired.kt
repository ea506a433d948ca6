/*
 * Copies the routing extras from a RechargeActivity's intent into its public fields, so the screen
 * starts with the values the caller passed. A field keeps its initial value when its key is
 * missing, or when the intent has no extras bundle at all.
 */
package com.ixrovio.wallet.recharge

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `RechargeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 2354, 0).isSupported) {
            return
        }
        AppMethodBeat.i(41706)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RechargeActivity
        // String extras are read through the nullable extras bundle with the current field as the
        // default, and the elvis fallback covers a missing bundle. Int extras use getIntExtra,
        // which returns the given default when the key is absent. For example, with no "type"
        // extra, rechargeType stays 0.
        substitute.analyticSource = substitute.intent.extras?.getString("analyticSource", substitute.analyticSource) ?: substitute.analyticSource
        substitute.rechargeType = substitute.intent.getIntExtra("type", substitute.rechargeType)
        substitute.price = substitute.intent.extras?.getString("price", substitute.price) ?: substitute.price
        substitute.showStyle = substitute.intent.getIntExtra("showStyle", substitute.showStyle)
        substitute.payChannel = substitute.intent.extras?.getString("payChannel", substitute.payChannel) ?: substitute.payChannel
        AppMethodBeat.o(41706)
    }
}
