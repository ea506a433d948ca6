/*
 * Holds a queue of LiveRoomNotification messages under one notice type, with a batch id and uid
 * that may be null.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NoticeType
import java.util.LinkedList

class NoticeElement(
    val batchId: String?,
    val uid: String?,
    val noticeType: NoticeType,
    val queue: LinkedList<LiveRoomNotification>
)
