package com.bx.deal.bus

import com.oblaria.core.RequestedAbility

/**
 * 支持module之间调用的能力
 */
interface Callable : RequestedAbility {
}
