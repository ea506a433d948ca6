package com.ixrovio.basemoments.tutorial.event

/** A user followed or unfollowed: the tutorial list updates the follow marks of that author. */
class FollowEvent(val uid: String, val isFollow: Boolean)
