package com.ixrovio.baselive.im.msg

/**
 * 游戏状态改变（类型 10292）
 */
class UnContractGameStateChangeMessage : AbsCRoomMessage(10292)
