/*
 * Equality and hashCode use only nobleLevel, so two plays of the same level collapse into one in
 * sets and maps.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

class NobleSpecialPlay(val nobleLevel: Int = 0) : EffectSpecialInfo() {
    override fun hashCode(): Int {
        return nobleLevel
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is NobleSpecialPlay) {
            return nobleLevel == other.nobleLevel
        }
        return false
    }

    override fun toString(): String {
        return "NobleSpecialPlay(nobleLevel=$nobleLevel)"
    }
}
