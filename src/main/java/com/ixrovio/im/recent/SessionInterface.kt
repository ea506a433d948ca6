package com.ixrovio.im.recent

/** The session list's data source: loads the recent sessions and deletes one of them. */
interface SessionInterface {
    fun loadSessions()

    fun deleteRecent(sessionId: String)
}
