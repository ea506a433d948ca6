/*
 * Singleton supplier that returns the service from TimeLineAdapterService.getService() as an
 * ITimeLineAdapterService, for use wherever a () -> ITimeLineAdapterService is expected.
 */
package com.bx.user.controler.userdetail.fragment

import com.bx.basetimeline.timelineadapter.ITimeLineAdapterService
import com.bx.basetimeline.timelineadapter.TimeLineAdapterService
import com.bx.soraka.trace.core.AppMethodBeat

object TimeLineAdapterServiceProvider : () -> ITimeLineAdapterService {
    override fun invoke(): ITimeLineAdapterService {
        AppMethodBeat.i(14521)
        val service = getTimeLineAdapterService()
        AppMethodBeat.o(14521)
        return service
    }

    fun getTimeLineAdapterService(): ITimeLineAdapterService {
        AppMethodBeat.i(14523)
        // apply closes the trace after getService returns but before the value is handed back, so
        // the i/o pair wraps the lookup.
        return TimeLineAdapterService.getService().apply { AppMethodBeat.o(14523) }
    }
}
