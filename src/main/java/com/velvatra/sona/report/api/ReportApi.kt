package com.velvatra.sona.report.api

import com.velvatra.sona.api.SonaApi
import io.reactivex.Flowable

/**
 * Uploads a report to the room service.
 */
object ReportApi {
    @JvmStatic
    fun reportLog(flag: Int, msg: String): Flowable<Boolean> = SonaApi.reportLog(flag, msg)
}
