package com.ixrovio.usercenter.data.response

/**
 * The anchor's event state: whether an event is open, and whether the anchor has joined it.
 */
data class ActivityState(val open: Boolean, val joined: Boolean)
