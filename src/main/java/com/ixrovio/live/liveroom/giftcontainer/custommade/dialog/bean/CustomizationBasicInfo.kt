package com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.bean

import java.io.Serializable

/** One custom part's name and its price, as the basic price dialog lists it. */
data class PriceInfo(val title: String?, val price: Int) : Serializable

/**
 * What the basic price dialog shows: the gift's base price, the price of one gift as sent, the base
 * quantity and each custom part's price.
 */
data class CustomizationBasicInfo(
    val category: Int,
    val giftBasicPrice: Int,
    val quantity: Int,
    val priceInfoList: ArrayList<PriceInfo>
) : Serializable
