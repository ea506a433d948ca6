package com.bx.im.event

/**
 *Description: 切换面板

 */
class SwitchPanelEvent(val tag: String)
