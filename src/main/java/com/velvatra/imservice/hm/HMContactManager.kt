package com.velvatra.imservice.hm

import com.velvatra.imservice.base.IIMContactManager

/**
 * Declares no members, relying only on what IIMContactManager already provides.
 */
class HMContactManager : IIMContactManager {

}
