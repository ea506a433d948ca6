package com.ixrovio.live.player

/**
 * An immutable value carrying a single read-only flag, exitRoom.
 */
class FloatWindowCloseEvent(val exitRoom: Boolean)
