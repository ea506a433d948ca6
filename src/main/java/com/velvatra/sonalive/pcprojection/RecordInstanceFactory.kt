/*
 * A singleton that is itself a no-argument function, so it can be passed wherever a () ->
 * RecordInstance is needed. Every call builds a new RecordInstance.
 */
package com.velvatra.sonalive.pcprojection

import com.bx.soraka.trace.core.AppMethodBeat

object RecordInstanceFactory : () -> RecordInstance{
    fun createInstance() : RecordInstance{
        AppMethodBeat.i(12737);
        return RecordInstance().run {
            AppMethodBeat.o(12737);
            this
        }
    }

    override fun invoke(): RecordInstance {
        AppMethodBeat.i(12736);
        return createInstance().run {
            AppMethodBeat.o(12736);
            this
        }
    }

}
