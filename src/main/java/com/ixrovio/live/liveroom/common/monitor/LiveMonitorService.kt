/*
 * Singleton MonitorService obtained through SingletonHolder, which passes an Int count to the
 * private constructor.
 */
package com.ixrovio.live.liveroom.common.monitor

import com.ixrovio.live.liveroom.corecontainer.slide.widget.SingletonHolder

class LiveMonitorService private constructor(count: Int) : MonitorService(count) {
    companion object : SingletonHolder<LiveMonitorService, Int>(creator = ::LiveMonitorService)
}
