package com.ixrovio.baselive.im.msg

/**
 * Boke游戏结束（类型 11460）
 */
class GameEndMessage : AbsCRoomMessage(11460)
