/*
 * A play-with card: category image URLs, a jump scheme, a nested price model, and two mutable
 * fields, timelineType and uid. Equality and hashing cover all five fields and go deep into
 * PlayWithPriceModelBean and its PlayWithPriceBean parts.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class PlayWithItemBean(val catImageList: List<String>?, val scheme: String?, val priceModel: PlayWithPriceModelBean?,
                       var timelineType: Int? = null, var uid: String? = "") : Serializable {

    /**
     * catImageList is compared as a list, so the same URLs in another order make the beans
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other is PlayWithItemBean) (this.catImageList ==
                other.catImageList && this.scheme == other.scheme && this.priceModel == other.priceModel &&
                this.timelineType == other.timelineType && this.uid == other.uid) else false
    }

    /**
     * timelineType and uid are vars, so setting them after hashing changes the result; a null
     * timelineType adds 0.
     */
    override fun hashCode(): Int {
        var result = this.catImageList?.hashCode() ?: 0
        result = result * 31 + (this.scheme?.hashCode() ?: 0)
        result = result * 31 + (this.priceModel?.hashCode() ?: 0)
        result = result * 31 + (this.timelineType?.hashCode() ?: 0)
        result = result * 31 + (this.uid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlayWithItemBean(catImageList=${this.catImageList}, scheme=${this.scheme}, priceModel=${this.priceModel}," +
                " timelineType=${this.timelineType}, uid=${this.uid})"
    }
}
