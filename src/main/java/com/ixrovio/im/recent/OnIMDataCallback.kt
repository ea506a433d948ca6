package com.ixrovio.im.recent

import com.ixrovio.im.msg.RecentContactsWrapper

/** Receives the session list each time RecentSessionDataControl changes it. */
interface OnIMDataCallback {
    fun onSessionUpdate(sessions: ArrayList<RecentContactsWrapper>)
}
