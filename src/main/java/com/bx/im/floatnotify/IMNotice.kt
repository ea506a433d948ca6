package com.bx.im.floatnotify

import android.text.SpannableStringBuilder
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Values for IMNotice.type, which handleTapDismissed routes on.
 */
const val TYPE_SCHEME = 0
const val TYPE_PRIVATE_MSG = 1
const val TYPE_GROUP_MSG = 2
const val TYPE_GROUP_ANNOUNCE = 3
const val TYPE_URL = 4

open class IMNotice() {
    var token: String? = null
    /**
     * Defaults to 0, which is TYPE_SCHEME.
     */
    var type = 0
    var name: String? = null
    var avatar: String? = null
    var content: String? = null
    var count = 0
    var scheme: String? = null
    var priority = 0
    /**
     * Defaults to true, so the sender's name and avatar are shown.
     */
    var personal = true

    var templateId: String? = null

    var extra: String? = null

    var styledText: SpannableStringBuilder? = null

    /**
     * A tip's business type: the notice shows none, so it is dropped.
     */
    fun ignoreTitle(businessType: String?) {
    }

    /**
     * A tip's delay: the notice shows at once, so it is dropped.
     */
    fun ignoreCount(delay: Int?) {
    }

    init {
        AppMethodBeat.i(46452)
        AppMethodBeat.o(46452)
    }
}
