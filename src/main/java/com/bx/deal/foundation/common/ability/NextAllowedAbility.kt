package com.bx.deal.foundation.common.ability

/**
 * 可向后排列的能力
 */
abstract class NextAllowedAbility(next: AbstractAbility? = null) : AbstractAbility(next) {

}
