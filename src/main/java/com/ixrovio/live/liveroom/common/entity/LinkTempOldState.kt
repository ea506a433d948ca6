/*
 * Holds a single mutable isLinking flag, with data class equality and copy.
 */
package com.ixrovio.live.liveroom.common.entity

data class LinkTempOldState(var isLinking: Boolean)
