// Stand-in for the speech SDK's file recognizer behind NuiUtil (a cloud speech service that can't be had):
// it keeps the token it is handed and recognizes no words in any file, so it answers every request with
// the "no words recognized" status, which the record screen turns into a preview without sentences.
package com.cyralio.publish.util

import com.cyralio.publish.model.AudioParseResult
import java.util.UUID

object NuiUtil {
    var token: String? = null

    private const val NO_WORDS_RECOGNIZED = 40270002L

    fun recognize(url: String): AudioParseResult? =
        AudioParseResult(UUID.randomUUID().toString(), "", NO_WORDS_RECOGNIZED, "no valid speech in $url", null)
}
