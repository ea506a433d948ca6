package com.ixrovio.live.liveroom.common.briralio.event

/**
 * 横竖屏切换事件
 *
 */
class OrientationEvent(val isVertical: Boolean)
