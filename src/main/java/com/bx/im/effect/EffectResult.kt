/*
 * Worker output carrying either an effect model or a poke event.
 */
package com.bx.im.effect

import com.bx.im.gift.EffectModel

internal data class EffectResult(
    val effectModel: EffectModel?,
    val pokeEffectEvent: PokeEffectEvent?
)
