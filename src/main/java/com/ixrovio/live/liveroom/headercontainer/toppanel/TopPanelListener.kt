package com.ixrovio.live.liveroom.headercontainer.toppanel

/** The top panel's taps, as [TopPanel] reports them to its component. */
interface TopPanelListener {
    fun onBackClick()
    fun onSharpnessClick()
    fun onAnchorClick()
    fun onFollowClick()
    fun onShufflingAnchorClick()
    fun onShufflingFollowClick()
    fun onOnlineUserClick()
    fun onContributeRankClick()
}
