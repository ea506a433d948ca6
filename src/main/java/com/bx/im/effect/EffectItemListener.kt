/*
 * Callback pair reporting when an IEffect starts and when it ends.
 */
package com.bx.im.effect

interface EffectItemListener {

    fun onEffectStart(effect: IEffect)

    fun onEffectEnd(effect: IEffect)
}
