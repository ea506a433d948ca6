/*
 * Holds one mutable idle time value, defaulting to 0.
 */
package com.ixrovio.live.liveroom.common.monitor

data class Status(var idletime: Long = 0)
