package com.ixrovio.baselive.im.msg

/**
 * 退出房间（类型 11468）
 */
class CRoomExitMessage : AbsCRoomMessage(11468)
