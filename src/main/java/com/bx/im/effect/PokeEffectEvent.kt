/*
 * Effect event carrying an icon, a count, a type and an optional title icon.
 */
package com.bx.im.effect

data class PokeEffectEvent(
    val icon: String?,
    val count: Int,
    val type: Int,
    val titleIcon: String? = null
) {
    companion object
}
