/*
 * Formats messages as "tag msg" and writes them through LogUtil under the HM_LOG tag, and the
 * error paths also report to Soraka under the HermesSDK module.
 */
package com.velvatra.hermes.common.logger

import com.bx.soraka.Soraka
import com.dianping.logan.LoganBusinessType
import com.velvatra.util.log.LogUtil

object HLogUtil {

    fun logDebug(tag: String, msg: String) {
        // Debug output goes to LogUtil at info level, the same as logInfo.
        val content = String.format("%s %s", tag, msg)
        LogUtil.info("HM_LOG", content, LoganBusinessType.IM_SELF_BUILD)
    }

    fun logError(tag: String, msg: String) {
        val content = String.format("%s %s", tag, msg)
        LogUtil.error("HM_LOG", content, LoganBusinessType.IM_SELF_BUILD)
        // Only msg is reported here, without the tag, using a fixed event and reason.
        Soraka.error("HermesSDK", "hermes_error_normal", "hermes_error_log", msg)
    }

    fun logInfo(tag: String, msg: String) {
        val content = String.format("%s %s", tag, msg)
        LogUtil.info("HM_LOG", content, LoganBusinessType.IM_SELF_BUILD)
    }


    fun logSorakaEvent(
        tag: String,
        sorakaEvent: String,
        reason: String,
        content: String,
        ext: MutableMap<String, String>? = null
    ) {
        val msg = String.format(
            "%s event:%s,reason:%s,content:%s",
            tag, sorakaEvent, reason, content
        )
        LogUtil.error("HM_LOG", msg, LoganBusinessType.IM_SELF_BUILD)
        // Unlike logError, this passes on the caller's event, reason, content and optional ext
        // map.
        Soraka.error("HermesSDK", sorakaEvent, reason, content, ext)
    }

    fun logWarn(tag: String, msg: String) {
        val content = String.format("%s %s", tag, msg)
        LogUtil.warn("HM_LOG", content, LoganBusinessType.IM_SELF_BUILD)
    }
}
