/*
 * Immutable flag telling whether the gift panel is showing.
 */
package com.ixrovio.live.liveroom.common.entity

data class GiftPanelState(val panelShowing: Boolean)
