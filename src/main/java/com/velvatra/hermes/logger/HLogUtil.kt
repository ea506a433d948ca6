/*
 * Routes the SDK's log calls to LogUtil under the fixed tag HM_LOG, with the caller's tag placed
 * in front of the message. The error paths also report to Soraka under HermesSDK. Each method
 * first passes its arguments to PatchDispatcher and skips its own body when the dispatcher reports
 * the call as supported. The rest of the body runs between an AppMethodBeat.i and an
 * AppMethodBeat.o call that share one id.
 */
package com.velvatra.hermes.logger

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.LoganBusinessType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

object HLogUtil {
    init {
        AppMethodBeat.i(44615)
        AppMethodBeat.o(44615)
    }

    fun logInfo(tag: String, msg: String) {
        // When the dispatcher claims this call, nothing is logged here.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tag, msg), this, false, 9458, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44583)
        // The caller's tag and message are joined by one space, so tag "Sync" with msg "start"
        // logs "Sync start".
        LogUtil.info("HM_LOG", String.format("%s %s", tag, msg), LoganBusinessType.IM_SELF_BUILD)
        AppMethodBeat.o(44583)
    }

    fun logDebug(tag: String, msg: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tag, msg), this, false, 9458, 2).isSupported) {
            return
        }
        AppMethodBeat.i(44592)
        // This writes at info level through LogUtil.info, the same call that logInfo makes.
        LogUtil.info("HM_LOG", String.format("%s %s", tag, msg), LoganBusinessType.IM_SELF_BUILD)
        AppMethodBeat.o(44592)
    }

    fun logWarn(tag: String, msg: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tag, msg), this, false, 9458, 3).isSupported) {
            return
        }
        AppMethodBeat.i(44598)
        LogUtil.warn("HM_LOG", String.format("%s %s", tag, msg), LoganBusinessType.IM_SELF_BUILD)
        AppMethodBeat.o(44598)
    }

    fun logError(tag: String, msg: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tag, msg), this, false, 9458, 4).isSupported) {
            return
        }
        AppMethodBeat.i(44601)
        LogUtil.error("HM_LOG", String.format("%s %s", tag, msg), LoganBusinessType.IM_SELF_BUILD)
        // Besides the local log, the message is sent to Soraka without the tag, under a fixed
        // event and reason.
        Soraka.error("HermesSDK", "hermes_error_normal", "hermes_error_log", msg)
        AppMethodBeat.o(44601)
    }

    fun logErrorWithThrowable(tag: String, msg: String, throwable: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tag, msg, throwable), this, false, 9458, 5).isSupported) {
            return
        }
        AppMethodBeat.i(44607)
        // A null throwable prints as "throwable=null". Only the throwable's message goes into the
        // log, not its stack trace.
        LogUtil.error("HM_LOG", String.format("%s %s", tag, "$msg throwable=${throwable?.message}"), LoganBusinessType.IM_SELF_BUILD)
        // The Soraka report carries only msg, so the throwable detail stays in the local log.
        Soraka.error("HermesSDK", "hermes_error_normal", "hermes_error_log", msg)
        AppMethodBeat.o(44607)
    }

    fun reportSorakaEvent(tag: String, sorakaEvent: String, reason: String, content: String, map: Map<String, String>? = null) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tag, sorakaEvent, reason, content, map), this, false, 9458, 6).isSupported) {
            return
        }
        AppMethodBeat.i(44610)
        // For example, tag "Db", event "e1", reason "r" and content "c" log "Db
        // event:e1,reason:r,content:c".
        LogUtil.error("HM_LOG", String.format("%s event:%s,reason:%s,content:%s", tag, sorakaEvent, reason, content), LoganBusinessType.IM_SELF_BUILD)
        // Unlike logError, the caller supplies the event and reason, and map is passed through as
        // given, null by default.
        Soraka.error("HermesSDK", sorakaEvent, reason, content, map)
        AppMethodBeat.o(44610)
    }
}
