package com.ixrovio.live.liveroom.common.data.bean

/** Whether the viewer has a record in an activity. */
data class CheckActivityResult(var hasRecord: Boolean? = null)
