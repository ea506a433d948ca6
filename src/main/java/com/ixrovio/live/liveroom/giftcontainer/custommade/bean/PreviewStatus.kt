package com.ixrovio.live.liveroom.giftcontainer.custommade.bean

/** Whether the gift's preview is shown open or folded away (folded while a combo runs). */
enum class PreviewState {
    EXPAND,
    FOLD
}

/** The preview's state as the panel's parts share it through the provider. */
data class PreviewStatus(val state: PreviewState)
