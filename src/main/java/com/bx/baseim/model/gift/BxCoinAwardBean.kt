package com.bx.baseim.model.gift

import java.io.Serializable

/**
 * The answer to a message reward: the sender's balances after it, or a risk reminder to confirm
 * first, in which case nothing was paid; a backpack gift's count and time left after it.
 */
data class BxCoinAwardBean(
    var amount: String? = null,
    var diamondAmount: String? = null,
    var luckyCoinAmount: String? = null,
    var isRemindRisk: Boolean = false,
    var remindRiskText: RemindRiskText? = null,
    var packageGiftRemainNum: Int = 0,
    var packageGiftRemainTimeMs: String? = null,
) : Serializable {

    data class RemindRiskText(
        var title: String? = null,
        var content: String? = null,
        var continueText: String? = null,
        var cancelText: String? = null,
    ) : Serializable
}
