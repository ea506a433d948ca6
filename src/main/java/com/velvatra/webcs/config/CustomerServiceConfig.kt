/*
 * Holds a single process-wide url that only setUrl can assign; setUrl returns the object itself so
 * setter calls can be chained.
 */
package com.velvatra.webcs.config

import com.bx.soraka.trace.core.AppMethodBeat

object CustomerServiceConfig {
    var url: String? = null
        private set

    //host 指向的值
    fun setUrl(url: String): CustomerServiceConfig {
        AppMethodBeat.i(27884)
        this.url = url
        AppMethodBeat.o(27884)
        return this
    }

}
