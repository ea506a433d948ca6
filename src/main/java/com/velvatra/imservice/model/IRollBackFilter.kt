package com.velvatra.imservice.model

import com.velvatra.imservice.IMessage

/**
 * Tells whether a received message takes back an earlier one: its take-back, or null.
 */
interface IRollBackFilter {
    fun checkIsRollBackMsg(message: IMessage): RollBackMsg?
}
