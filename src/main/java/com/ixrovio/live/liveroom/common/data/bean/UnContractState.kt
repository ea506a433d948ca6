/*
 * Holds a single link flag, which is false unless set.
 */
package com.ixrovio.live.liveroom.common.data.bean

class UnContractState constructor(
    val link: Boolean = false
)
