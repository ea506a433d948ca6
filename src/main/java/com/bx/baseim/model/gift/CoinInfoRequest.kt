/*
 * Serializable request holding an optional point type, null by default.
 */
package com.bx.baseim.model.gift

import java.io.Serializable

data class CoinInfoRequest (
        /**
         *
         * 积分类型
         */
        var pointType: String? = null,
): Serializable
