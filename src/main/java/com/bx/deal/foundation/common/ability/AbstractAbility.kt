package com.bx.deal.foundation.common.ability

/**
 * 能力抽象类，用于设计如何处理事件
 *
 * @param next 下一个可以执行的能力
 *
 */
abstract class AbstractAbility(next: AbstractAbility? = null) : AnAbility {

}
