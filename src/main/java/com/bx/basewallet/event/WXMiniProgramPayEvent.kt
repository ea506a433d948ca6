package com.bx.basewallet.event

/**
 * wx小程序支付事件
 */
class WXMiniProgramPayEvent
