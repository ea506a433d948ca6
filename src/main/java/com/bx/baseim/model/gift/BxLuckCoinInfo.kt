package com.bx.baseim.model.gift

import java.io.Serializable

/**
 *  幸运币
 */
data class BxLuckCoinInfo (
        /**
         *  余额
         */
        var points:String? = "0",
): Serializable
