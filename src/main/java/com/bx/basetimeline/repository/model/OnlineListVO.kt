/*
 * Wraps a page of OnlineFollowVO rows with an isMore flag; list equality compares rows pairwise,
 * in order, through OnlineFollowVO.equals.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class OnlineListVO(val isMore: Boolean?, var onlineFollowVOS: List<OnlineFollowVO>?) : Serializable {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other is OnlineListVO) (this.isMore == other.isMore &&
                this.onlineFollowVOS == other.onlineFollowVOS) else false
    }

    /**
     * onlineFollowVOS is a var, so reassigning it changes this hash and can strand the object in a
     * hash set.
     */
    override fun hashCode(): Int {
        var result = this.isMore?.hashCode() ?: 0
        result = result * 31 + (this.onlineFollowVOS?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OnlineListVO(isMore=${this.isMore}, onlineFollowVOS=${this.onlineFollowVOS})"
    }
}
