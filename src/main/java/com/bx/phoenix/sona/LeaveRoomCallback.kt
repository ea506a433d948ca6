package com.bx.phoenix.sona

import com.velvatra.sona.SonaRoomCallback

/**
 * 离开房间回调
 */
class LeaveRoomCallback : SonaRoomCallback
