/*
 * Holds one gift's display and pricing data, and is serializable so it can be passed whole. The
 * helper methods below classify the gift by its type code, its parsed amount and its status.
 */
package com.bx.baseim.model.gift

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class BxGiftInfo(
    var giftId: String? = null,
    var title: String? = null,
    var type: Int = 0, //0 普通礼物, 1:帷幔HiCoinGifts, 2: 缘分值礼物, 3: 缘分值月榜礼物, 4: 缘分值随机礼物, 5背包礼物, 6周年礼物，7盲盒礼物
    var currencyType: Int = 0, //0:金币 1:灵石
    var amount: String? = null,
    var giftImg: String? = null,
    var giftEffectUrl: String? = null,
    var giftMp4EffectUrl: String? = null,
    var imgTag: String? = null,
    var tagId: String? = null,
    var tips: BxGifTip? = null,
    var status : Int = 0,//0:未解锁,1:已解锁,2:灵石礼物
    var remainTimeMs: String? = null,
    var num: Int = 0,
    var isSelected: Boolean = false
) : Serializable {
    /**
     * 是否是背包礼物
     */
    fun isBackpackGift(): Boolean {
        return type == 5
    }

    /**
     * 是否为免费礼物
     */
    fun isFreeGift(): Boolean{
        try {
            AppMethodBeat.i(31716)
            amount?.let {
                // A null amount skips this block and falls through to false.
                val price = it.toFloat()
                // The tolerance makes tiny float values count as zero, so "0" and negatives such
                // as "-1" count as free, while "0.5" does not.
                if (price <= 0.000001f){
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            // an amount that is not a number counts as not free
            return false
        }finally {
            // This runs on every exit, so each i(31716) call is paired with o(31716).
            AppMethodBeat.o(31716)
        }
    }

    /**
     * 是否解锁的礼物
     */
    fun isLocked() = status == 1
}
