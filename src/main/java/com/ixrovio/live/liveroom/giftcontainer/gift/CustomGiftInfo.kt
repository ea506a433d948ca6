package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Strings default to empty and numbers to 0, except quantity, which starts at 1.
 */
class CustomGiftInfo {
    /**
     * 礼物名称
     */
    var name = ""
        set(value) {
            // If the dispatcher handles the call, the field keeps its old value.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 5064, 0).isSupported) {
                return
            }
            AppMethodBeat.i(54754)
            field = value
            AppMethodBeat.o(54754)
        }
    /**
     * 礼物图标
     */
    var iconUrl = ""
        /**
         * Pins the Java setter name to setIconUrl.
         */
        @JvmName(name = "setIconUrl")
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 5064, 1).isSupported) {
                return
            }
            AppMethodBeat.i(54755)
            field = value
            AppMethodBeat.o(54755)
        }
    /**
     * 礼物ID
     */
    var giftId = 0
    /**
     * These fields use plain setters with no dispatch or tracing.
     */
    var type = 0
    var sort = 0
    var comboCount = 0
    var price = 0
    var expireTime = 0
    /**
     * 动画包链接
     */
    var animUrl = ""
        @JvmName(name = "setAnimUrl")
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 5064, 2).isSupported) {
                return
            }
            AppMethodBeat.i(54756)
            field = value
            AppMethodBeat.o(54756)
        }
    /**
     * 缩略图
     */
    var thumbUrl = ""
        @JvmName(name = "setThumbUrl")
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 5064, 3).isSupported) {
                return
            }
            AppMethodBeat.i(54757)
            field = value
            AppMethodBeat.o(54757)
        }
    /**
     * 数量
     */
    var quantity = 1
    /**
     * 等级
     */
    var level = 0
    /**
     * The words part: no tab in the tree stores it, so it stays empty and adds nothing to the price.
     */
    var customWords = ""
    var wordsPrice = 0
    /**
     * How many gifts the base price is for, one gift's price with its parts, and that times the
     * quantity, as the send area last worked them out.
     */
    var baseQuantity = 1
    var unitPrice = 0
    var totalPrice = 0
}
