/*
 * Holds only whether a link is currently in progress.
 */
package com.ixrovio.live.liveroom.common.entity

data class PlayWithLinkState(val isLinking: Boolean)
