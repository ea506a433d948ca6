package com.ixrovio.live.liveroom.common.entity

/** Provided once the viewer has sent a like in this room; its presence stops the like bubble. */
class LikeFlag
