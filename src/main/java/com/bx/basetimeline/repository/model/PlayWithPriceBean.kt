/*
 * One price shown as text: amount, icon and unit, each nullable; PlayWithPriceModelBean holds one
 * for the original price and one for the real price.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class PlayWithPriceBean(val amount: String?, val icon: String?, val unit: String?) : Serializable {

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other is PlayWithPriceBean) (this.amount ==
                other.amount && this.icon == other.icon && this.unit == other.unit) else false
    }

    /**
     * Null fields add 0; e.g. all three null gives 0, and then two such beans are equal.
     */
    override fun hashCode(): Int {
        var result = this.amount?.hashCode() ?: 0
        result = result * 31 + (this.icon?.hashCode() ?: 0)
        result = result * 31 + (this.unit?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlayWithPriceBean(amount=${this.amount}, icon=${this.icon}, unit=${this.unit})"
    }
}
