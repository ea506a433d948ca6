// Stand-in for the speech SDK's file recognizer behind NuiUtil (a cloud speech service that can't be had):
// it keeps the token it is handed and recognizes nothing, so a parse ends as a failed one.
package com.cyralio.publish.util

import com.cyralio.publish.model.AudioParseResult

object NuiUtil {
    var token: String? = null

    fun recognize(url: String): AudioParseResult? = null
}
