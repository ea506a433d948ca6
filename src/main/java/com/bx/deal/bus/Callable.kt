package com.bx.deal.bus

/**
 * 支持module之间调用的能力
 */
interface Callable : RequestedAbility {
}
