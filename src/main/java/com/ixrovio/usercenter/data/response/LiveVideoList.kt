/*
 * Mutable holder for a schedule: its start and end times, a list of scheduled LiveVideoInfo
 * entries and a separate not-scheduled entry, defaulting to null, zero or false.
 */
package com.ixrovio.usercenter.data.response

class LiveVideoList {
    var notScheduledVideos: ScheduledVideo? = null
    var maxHour: Int = 0
    var scheduledVideos: ArrayList<LiveVideoInfo>? = null
    var isPlay: Boolean = false
    var scheduleId: Long = 0
    var scheduleStartTime: Long = 0
    var scheduleEndTime: Long = 0

}
