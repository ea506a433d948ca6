package com.ixrovio.live.liveroom.giftcontainer.custommade.bean

/** One tab of the custom-made gift panel: its kind ([com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.TabType]), title and choices. */
data class CustomizationTab(
    var type: Int = 0,
    var title: String = "",
    var list: List<CustomizationTabInfo>? = null
)
