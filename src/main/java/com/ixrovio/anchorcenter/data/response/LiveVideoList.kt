package com.ixrovio.anchorcenter.data.response

/**
 * The anchor center's recordings (/live/video/list): the scheduled ones with their schedule's id
 * and window, whether the schedule is playing, and a page of the recordings no schedule holds.
 */
class LiveVideoList {
    var notScheduledVideos: ScheduledVideo? = null
    var scheduledVideos: ArrayList<LiveVideoInfo>? = null
    var isPlay: Boolean = false
    var scheduleId: Long = 0
    var scheduleStartTime: Long = 0
    var scheduleEndTime: Long = 0
}
