package com.velvatra.sona.report

import android.os.Handler

/**
 * The reporter that SonaReport hands events and attributes to, with the thread it reports on.
 * Until the room sets one, SonaReport drops its calls.
 */
abstract class ReporterDelegate {
    var handler: Handler? = null

    abstract fun reportAttribute(key: String, value: String)

    abstract fun reportEvent(event: SonaReportEvent)

    companion object {
        private var instance: ReporterDelegate? = null

        fun getInstance(): ReporterDelegate? = instance

        fun setInstance(delegate: ReporterDelegate?) {
            instance = delegate
        }

        fun clear() {
            instance = null
        }
    }
}
