package com.ixrovio.live.liveroom.giftcontainer.custommade.bean

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftExtra
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftNumConfig

/**
 * A custom-made gift as the server gives it (`/trade/gift/custom`): the gift, its base price, the
 * preset numbers, the combo settings and the tabs the user makes it up from.
 */
data class CustomizationGiftInfo(
    var giftId: Int? = null,
    var giftName: String? = null,
    var giftType: Int? = null,
    var opId: Int? = null,
    var price: Int = 0,
    var giftNumConfig: GiftNumConfig? = null,
    var enableSuperCombo: Boolean? = null,
    var giftExtra: GiftExtra? = null,
    var customList: List<CustomizationTab>? = null
)
