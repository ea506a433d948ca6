package com.bx.phoenix.sona

import com.velvatra.sona.SonaRoomCallback

/**
 * 关闭房间回调
 */
class CloseRoomCallback : SonaRoomCallback
