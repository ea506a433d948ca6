package com.bx.im.repository.model

import java.io.Serializable

/**
 * A group red packet's info and its state.
 */
class BXGroupRedPacketInfoModel(var redPacketType: Int? = null) : Serializable
