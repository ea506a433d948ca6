package com.ixrovio.live.liveroom.giftcontainer.custommade.bean

/** One choice of a tab (a sculpt or an avatar): what it shows, costs and previews; select marks the chosen one. */
data class CustomizationTabInfo(
    var id: String = "",
    var name: String? = null,
    var icon: String = "",
    var preview: String? = null,
    var price: Int = 0,
    var type: Int = 0,
    var select: Boolean = false
)
