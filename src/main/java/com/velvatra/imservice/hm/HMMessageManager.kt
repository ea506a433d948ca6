package com.velvatra.imservice.hm

import com.velvatra.imservice.base.IIMMessageManager

/**
 * Implements IIMMessageManager with no members; the companion object is empty.
 */
class HMMessageManager : IIMMessageManager {

    companion object
}
