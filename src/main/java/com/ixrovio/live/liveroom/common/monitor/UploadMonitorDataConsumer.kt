/*
 * Terminal Rx consumer that uploads each monitor map as a heartbeat request. It sends only when a
 * room id exists and the repository reports the live as started. The LIVE type additionally needs
 * a live id. LIVE maps go to the audience heartbeat and every other type to the anchor heartbeat.
 * Each request is scheduled through RxSchedulers and handled by a fresh UploadMonitorSubscriber.
 * Exceptions thrown while building or subscribing are printed and swallowed, so the upstream
 * interval keeps running.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.text.TextUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNewService
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.params.RequestParam
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer

/**
 * @Desc 发送 monitor（新接口）
 */
object UploadMonitorDataConsumer : Consumer<Map<String, Any?>> {
    override fun accept(t: Map<String, Any?>) = uploadMonitorData(t)

    private fun uploadMonitorData(map: Map<String, Any?>) {
        try {
            // Both conditions must hold, otherwise the map is discarded without any request.
            if (!TextUtils.isEmpty(LiveMonitor.instance.roomId) && LiveRepository.sharedInstance.isLiveStarted) {
                // A LIVE session without a live id returns early, before isStarted is set or
                // anything is logged.
                if (TextUtils.isEmpty(LiveMonitor.instance.liveId) && LiveMonitor.instance.type == LiveMonitor.Type.LIVE) {
                    return
                }
                // Shares the isStarted flag with ReportMonitorDataConsumer, so whichever consumer
                // runs first logs the start.
                if (!LiveMonitor.instance.isStarted) {
                    LiveMonitor.instance.isStarted = true
                    LogUtil.log("[LiveRoom][Live***Monitor] start2(roomId:${LiveMonitor.instance.roomId})")
                }
                // Both branches build the request body the same way from the whole map. Only the
                // endpoint differs.
                val flowable = if (LiveMonitor.instance.type == LiveMonitor.Type.LIVE) {
                    ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
                            .sendAudienceHeartbeat(RequestParam.paramBuilder()
                                    .putParam(map)
                                    .build()
                                    .requestBody)
                } else {
                    ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
                            .sendAnchorHeartbeat(RequestParam.paramBuilder()
                                    .putParam(map)
                                    .build()
                                    .requestBody)
                }
                // A new subscriber per request, so each response is logged independently.
                flowable
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(UploadMonitorSubscriber())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
