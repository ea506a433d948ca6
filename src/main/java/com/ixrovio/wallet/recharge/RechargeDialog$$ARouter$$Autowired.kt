package com.ixrovio.wallet.recharge

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies the route's pay channel into the half-screen recharge; a missing extra keeps the field.
 */
class `RechargeDialog$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as RechargeDialog
        substitute.payChannel = substitute.intent.extras?.getString("payChannel", substitute.payChannel) ?: substitute.payChannel
    }
}
