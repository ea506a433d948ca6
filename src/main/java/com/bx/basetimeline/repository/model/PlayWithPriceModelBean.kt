/*
 * Pairs an original price with a real price; equality and hashing delegate to PlayWithPriceBean
 * for each side, with null on either side allowed.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class PlayWithPriceModelBean(val originPrice: PlayWithPriceBean?, val realPrice: PlayWithPriceBean?) : Serializable {

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other is PlayWithPriceModelBean) (this.originPrice ==
                other.originPrice && this.realPrice == other.realPrice) else false
    }

    /**
     * A null originPrice contributes 0, so the hash then equals realPrice's hash alone.
     */
    override fun hashCode(): Int {
        var result = this.originPrice?.hashCode() ?: 0
        result = result * 31 + (this.realPrice?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlayWithPriceModelBean(originPrice=${this.originPrice}, realPrice=${this.realPrice})"
    }
}
