package com.bx.im.repository.model

import java.io.Serializable

/**
 * A group red packet's info (no field of it is read).
 */
class BXGroupRedPacketInfoModel : Serializable
