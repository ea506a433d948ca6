package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

/**
 * The bottom panel's taps and its landscape barrage switches, as [BottomPanel] reports them to its
 * component. A shield is the inverse of its switch.
 */
interface BottomPanelListener {
    fun onChatClick()
    fun onHotWordClick(hotWord: String)
    fun onLinkClick()
    fun onGiftClick()
    fun onMoreClick()
    fun onGameClick()
    fun onLikeClick()
    fun onFinsClick()
    fun onRefreshClick()
    fun onDanmuSwitch(checked: Boolean)
    fun onNobleBarrageSwitch(checked: Boolean)
    fun onEffectSwitch(checked: Boolean)
    fun onNobleEntrySwitch(checked: Boolean)
    fun onBarrageShield(shield: Boolean) = onDanmuSwitch(!shield)
    fun onNobleBarrageShield(shield: Boolean) = onNobleBarrageSwitch(!shield)
    fun onPublicBarrageShield(shield: Boolean) {}
    fun onGuardBarrageShield(shield: Boolean) {}
}
