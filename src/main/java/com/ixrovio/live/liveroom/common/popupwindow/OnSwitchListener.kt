package com.ixrovio.live.liveroom.common.popupwindow

/** The landscape barrage switches' changes, each with its new state (true: shown). */
interface OnSwitchListener {
    fun onBarrageChanged(isOpen: Boolean)
    fun onNobleBarrageChanged(isOpen: Boolean)
    fun onPublicBarrageChanged(isOpen: Boolean)
    fun onGuardBarrageChanged(isOpen: Boolean)
}
