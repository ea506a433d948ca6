/*
 * Callbacks for a poke's shoot and fire events, each with a count.
 */
package com.bx.im.effect

interface PokeShootListener {
    fun onPokeShoot(pokeModel: PokeModel, count: Int)

    fun onPokeFire(pokeModel: PokeModel, count: Int)
}
