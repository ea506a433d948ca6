/*
 * Turns IM timing and failure events into server reports. Each start/end pair for message send,
 * session load and session sync goes through one CalculationTime, whose callback routes the
 * elapsed milliseconds by scene. Session load and session sync durations are uploaded at once.
 * Send durations are first stored in the local database on HermesThread and uploaded in batches of
 * ten or more, and each finished session sync forces out whatever is stored. Send failures go
 * straight to HttpApi and cancel the pending send timing.
 */
package com.velvatra.hermes.common.utils.report

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.HermesThread
import com.velvatra.hermes.db.entity.HReportInfoEntity
import com.velvatra.hermes.sdk.adapter.db.DBManager
import com.velvatra.hermes.sdk.net.HttpApi
import com.velvatra.hermes.sdk.net.entity.ImSdkReportItemReq
import com.velvatra.hermes.sdk.net.entity.ImSdkReportReq
import com.velvatra.hermes.sdk.net.entity.ImSendFailedReportReq

/**
 * App IM 数据监测接入
 */
object IMDataReportManager {


    /**
     * The callback runs on whatever thread calls end, and durations of 0 ms or less are dropped.
     * For a send started at 1000 and ended at 1250, spendTime is 250 and msgType is the ext stored
     * by startMsgSend.
     */
    private val calculationTime: CalculationTime =
        CalculationTime { scene, event, result ->
            AppMethodBeat.i(21883);
            val spendTime = result.endTime - result.startTime
            if (spendTime > 0) {
                when (scene) {
                    // If ext is not an Int the send timing is skipped; startMsgSend passes an Int
                    // msgType as ext.
                    Const.SceneName.MSG_SEND -> (result.ext as? Int)?.run {
                        reportSendMessage(this, spendTime)
                    }
                    Const.SceneName.SESSION_LOAD -> {
                        reportSessionLoadTime(spendTime)
                    }
                    // A sync end uploads its own duration and then flushes stored send timings,
                    // even when fewer than ten are stored.
                    Const.SceneName.SESSION_SYNC -> {
                        reportSessionSyncTime(spendTime)
                        // 每次会话同步完毕后，触发消息发送数据上报
                        reportLocalData(Const.SceneName.MSG_SEND, true)
                    }

                }
            }
            AppMethodBeat.o(21883);
        }

    /**
     * 开始监控消息发送耗时
     */
    fun startMsgSend(messageId: String, msgType: Int) {
        AppMethodBeat.i(21922);
        // The message id is the event key, so timings for several messages in flight are tracked
        // independently.
        calculationTime.start(Const.SceneName.MSG_SEND, messageId, msgType)
        AppMethodBeat.o(21922);
    }

    /**
     * 结束监控消息发送耗时
     */
    fun endMsgSend(messageId: String) {
        AppMethodBeat.i(21924);
        calculationTime.end(Const.SceneName.MSG_SEND, messageId)
        AppMethodBeat.o(21924);
    }

    /**
     * 开始会话列表加载耗时
     *
     */
    fun startSessionLoad(event: String) {
        AppMethodBeat.i(21918);
        calculationTime.start(Const.SceneName.SESSION_LOAD, event)
        AppMethodBeat.o(21918);
    }

    /**
     * 结束会话列表加载耗时
     *
     */
    fun endSessionLoad(event: String) {
        AppMethodBeat.i(21920);
        calculationTime.end(Const.SceneName.SESSION_LOAD, event)
        AppMethodBeat.o(21920);
    }

    /**
     * 开始会话同步耗时
     *
     */
    fun startSessionSync(event: String) {
        AppMethodBeat.i(21915);
        calculationTime.start(Const.SceneName.SESSION_SYNC, event)
        AppMethodBeat.o(21915);
    }

    /**
     * 重置会话同步耗时计算
     */
    fun beginSessionSync() {
        AppMethodBeat.i(21917);
        // Discards all pending session sync starts without reporting them, so a later
        // endSessionSync for any of those events finds nothing.
        calculationTime.begin(Const.SceneName.SESSION_SYNC)
        AppMethodBeat.o(21917);
    }

    /**
     * 结束会话同步耗时
     *
     */
    fun endSessionSync(event: String) {
        AppMethodBeat.i(21916);
        calculationTime.end(Const.SceneName.SESSION_SYNC, event)
        AppMethodBeat.o(21916);
    }

    /**
     * 消息发送耗时上报
     *
     * @param spendTime 消息发送耗时时间，单位：毫秒
     *
     */
    private fun reportSendMessage(msgType: Int, spendTime: Long) {
        AppMethodBeat.i(21909);
        // The insert happens off the caller's thread, and each new row is followed by a threshold
        // check in reportLocalData.
        HermesThread.post {
            AppMethodBeat.i(21896);
            val reportInfoEntity = HReportInfoEntity().apply {
                reportKey = Const.SceneName.MSG_SEND
                reportType = msgType.toString()
                reportData = spendTime.toString()
            }
            // If the report table control is null, no row is stored, but the threshold check still
            // runs.
            DBManager.getInstance().getReportInfoControl()?.insertIgnore(reportInfoEntity)
            reportLocalData(Const.SceneName.MSG_SEND)
            AppMethodBeat.o(21896);
        }
        AppMethodBeat.o(21909);
    }

    /**
     * 会话加载耗时上报
     *
     * @param spendTime 会话加载耗时时间，单位：毫秒
     *
     */
    private fun reportSessionLoadTime(spendTime: Long) {
        AppMethodBeat.i(21906);
        // Not stored locally: a single item with the key Duration and the millisecond count as
        // text.
        uploadReport(Const.SceneName.SESSION_LOAD, listOf(ImSdkReportItemReq(Key.DURATION, spendTime.toString())))
        AppMethodBeat.o(21906);
    }

    /**
     * 消息发送失败上报
     *
     * @param info 失败信息
     *
     */
    fun reportSendFailed(code: Int, msgId: String, info: String) {
        AppMethodBeat.i(21902);
        // Sent straight to the server without the local store; reportMsgSendFailure passes -1 as
        // the code when no code is known.
        val request = ImSendFailedReportReq(code, msgId, info)
        HttpApi.reportSendFailed(request)
        AppMethodBeat.o(21902);
    }

    /**
     * 从本地数据库中读取数据上传，如果数据条数不少于10条或者forceReport为true，直接取出全量数据上传
     *
     *
     * @param forceReport 是否强制上传数据
     */
    private fun reportLocalData(key: String, forceReport: Boolean = false) {
        AppMethodBeat.i(21911);
        HermesThread.post {
            AppMethodBeat.i(21890);
            // Reads every stored row for the key; a null control or a null result skips the whole
            // check.
            DBManager.getInstance().getReportInfoControl()?.getReportInfos(key)?.apply {
                when {
                    // With 9 rows and no force, nothing happens and the rows stay; the tenth
                    // stored send timing triggers an upload of all ten.
                    this.size >= 10 || forceReport -> {
                        val list = mutableListOf<ImSdkReportItemReq>()
                        for (it in this) {
                            // A null reportData is sent as an empty string.
                            list += ImSdkReportItemReq(it.reportType, it.reportData ?: "")
                        }
                        // Rows are deleted before the upload request is made, and uploadReport
                        // returns nothing that reports success back here.
                        DBManager.getInstance().getReportInfoControl()?.deleteAll(this)
                        // Covers the forced case: a sync end with no stored rows sends no request.
                        if (list.isNotEmpty()) {
                            uploadReport(key, list)
                        }
                    }
                }
            }
            AppMethodBeat.o(21890);
        }
        AppMethodBeat.o(21911);
    }

    /**
     * 会话同步耗时上报
     *
     * @param spendTime 会话同步耗时，单位：毫秒
     *
     */
    private fun reportSessionSyncTime(spendTime: Long) {
        AppMethodBeat.i(21904);
        uploadReport(Const.SceneName.SESSION_SYNC, listOf(ImSdkReportItemReq(Key.DURATION, spendTime.toString())))
        AppMethodBeat.o(21904);
    }

    /**
     * 消息发送失败处理
     */
    fun reportMsgSendFailure(messageId: String, t: Throwable?) {
        // Whatever the throwable, one failure report is sent and the pending send timing is
        // cancelled, so a later endMsgSend for this id reports no duration.
        AppMethodBeat.i(21901);
        // The code stays -1 for throwables that are not HermesException, for a null errorCode, or
        // when the conversion throws, which is logged and ignored.
        var code = -1
        if (t != null) {
            val message = t.message ?: ""
            if (t is HermesException) {
                try {
                    val errorCode = t.errorCode
                    if (errorCode != null) {
                        code = errorCode.toInt()
                    }
                } catch (e: Exception) {
                    HLogUtil.logDebug(Const.Tag.IMREPORT_MANAGER, "IMReportManager e:" + e)
                }
                reportSendFailed(code, messageId, message)
            } else {
                reportSendFailed(code, messageId, message)
            }
        } else {
            // A null throwable is reported with the text unknown.
            reportSendFailed(code, messageId, "unknown")
        }
        // 取消计数
        calculationTime.cancel(Const.SceneName.MSG_SEND, messageId)
        AppMethodBeat.o(21901);
    }

    /**
     * 上报函数
     */
    private fun uploadReport(key: String, request: List<ImSdkReportItemReq>) {
        AppMethodBeat.i(21908);
        // The request is started by subscribe() with no callbacks passed, so nothing here observes
        // its outcome.
        HttpApi.reportImSdk(ImSdkReportReq(key, request)).subscribe()
        AppMethodBeat.o(21908);
    }

    /**
     * 所用到的常量
     */
    private object Const {
        /**
         * tag
         */
        object Tag {
            const val IMREPORT_MANAGER = "IMReportManager"
        }

        /**
         * 场景名
         */
        object SceneName {
            /**
             * The scene names double as report keys: MsgSendTime is also the reportKey of stored
             * rows and the key passed to uploadReport.
             */
            const val MSG_SEND = "MsgSendTime"
            const val SESSION_LOAD = "SessionLoadTime"
            const val SESSION_SYNC = "SessionSyncTime"
        }
    }

    /**
     * 常量key
     */
    private object Key {
        const val DURATION = "Duration"
    }
}
