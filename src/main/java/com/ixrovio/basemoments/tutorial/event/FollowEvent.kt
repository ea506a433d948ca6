package com.ixrovio.basemoments.tutorial.event

/**
 * A user's follow state changed: posted on EventBus with the user's uid and whether it is now
 * followed.
 */
class FollowEvent(val uid: String, val isFollow: Boolean)
