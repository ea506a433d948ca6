package com.bx.basewallet.model

/**
 * What a recharge buys. Its name is the biz type sent to the wallet service.
 */
enum class RechargeType {
    BALANCE_RECHARGE,
    DIAMOND_RECHARGE,
    STAR_DIAMOND_RECHARGE,
    BALANCE_RECHARGE_FOR_OTHER,
    DIAMOND_RECHARGE_FOR_OTHER,
    STAR_DIAMOND_RECHARGE_FOR_OTHER,
    REWARD_BALANCE_RECHARGE,
    REWARD_DIAMOND_RECHARGE,
    REWARD_STAR_DIAMOND_RECHARGE,
    GAME
}
