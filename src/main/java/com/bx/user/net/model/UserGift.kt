/*
 * Describes one gift as a mutable Serializable data class: id, image, name, price string, count,
 * SVIP flag, logo and a BigDecimal comparePrice. The hand-written equals and hashCode cover the
 * same eight properties, so gifts that are equal always hash alike. toString prints every field,
 * with null fields shown as "null".
 */
package com.bx.user.net.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable
import java.math.BigDecimal

/**
 * 礼物
 */
data class UserGift(
        var giftId: String?,
        var giftImgUrl: String?,
        var giftName: String?,
        var giftPrice: String?,
        var giftCount: Int = 0,
        var isSvip: Boolean = false,
        var svipLogoUrl: String?,
        val comparePrice: BigDecimal?,

) : Serializable {
    // 重写 equals 方法
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(17711)
        val res = when {
            this === other -> true
            other is UserGift -> {
                // comparePrice is compared with BigDecimal.equals, which also checks scale, so
                // prices of 1.0 and 1.00 make two gifts unequal.
                giftId == other.giftId
                        && giftImgUrl == other.giftImgUrl
                        && giftName == other.giftName
                        && giftPrice == other.giftPrice
                        && giftCount == other.giftCount
                        && isSvip == other.isSvip
                        && svipLogoUrl == other.svipLogoUrl
                        && comparePrice == other.comparePrice
            }
            else -> false
        }
        AppMethodBeat.o(17711)
        return res
    }

    // 重写 hashCode 方法
    override fun hashCode(): Int {
        AppMethodBeat.i(17710)
        // Every property except comparePrice is a var, so changing any of them after the gift is
        // stored in a hash set or used as a map key changes its hash.
        var result = giftId?.hashCode() ?: 0
        result = 31 * result + (giftImgUrl?.hashCode() ?: 0)
        result = 31 * result + (giftName?.hashCode() ?: 0)
        result = 31 * result + (giftPrice?.hashCode() ?: 0)
        result = 31 * result + giftCount
        // isSvip adds 1 or 0 instead of Boolean.hashCode. With every nullable field null,
        // giftCount 0 and isSvip true, the hash goes 0, 0, 1, 31, 961. Products past the Int range
        // wrap silently.
        result = 31 * result + (if (isSvip) 1 else 0)
        result = 31 * result + (svipLogoUrl?.hashCode() ?: 0)
        result = 31 * result + (comparePrice?.hashCode() ?: 0)
        AppMethodBeat.o(17710)
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(17709)
        val string =
            "UserGift(giftId=$giftId, giftImgUrl=$giftImgUrl, giftName=$giftName, giftPrice=$giftPrice, giftCount=$giftCount, isSvip=$isSvip, svipLogoUrl=$svipLogoUrl, comparePrice=$comparePrice)"
        AppMethodBeat.o(17709)
        return string
    }
}
