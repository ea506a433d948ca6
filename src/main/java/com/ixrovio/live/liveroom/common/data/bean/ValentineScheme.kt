package com.ixrovio.live.liveroom.common.data.bean

/** The page that the Valentine's pendant opens. */
data class ValentineScheme(var scheme: String? = null)
