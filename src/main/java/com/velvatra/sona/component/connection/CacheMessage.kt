/*
 * Holds a mutable message id with its cacheTime, and the two init blocks bracket the property
 * initializers.
 */
package com.velvatra.sona.component.connection

import com.bx.soraka.trace.core.AppMethodBeat

class CacheMessage(messageId: String, cacheTime: Long) {
    init {
        AppMethodBeat.i(45585);
    }

    var messageId: String = messageId
    var cacheTime: Long = cacheTime

    init {
        AppMethodBeat.o(45585);
    }
}
