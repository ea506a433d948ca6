package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business


/**
 * A session page's back tap; its type alone identifies it, so one instance suffices.
 */
object BackPressEvent
