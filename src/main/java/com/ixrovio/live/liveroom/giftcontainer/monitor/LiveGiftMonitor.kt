/*
 * Turns live-room gift events into tagged log lines and, for the ReportEvent-based methods, Soraka
 * reports; the events cover message parsing, queueing, resource download, MD5 checks, effect
 * playback, doodle-gift drawing and preloads. Each public method first asks PatchDispatcher
 * whether to take the call over, then wraps its work in AppMethodBeat.i/o with one id. When
 * event.enabled is true, the ReportEvent methods write status, event, extras and sometimes scene
 * and reason onto the passed event and hand it to reportToSoraka, which uses scene to choose
 * between an info and an error report. No state is kept here; everything a report needs travels on
 * the ReportEvent.
 */
package com.ixrovio.live.liveroom.giftcontainer.monitor

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.effect.view.GiftSpecialPlay
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * Holds no fields, so each method depends only on its arguments and needs no particular call order
 * relative to the others.
 */
object LiveGiftMonitor {
    fun recordEvent(event: ReportEvent) {
        // When dispatch reports the call as supported, the method returns at once, so neither the
        // log line nor any report happens. The same guard opens every method here except
        // reportExtras, each with its own last argument.
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 0).isSupported) {
            return;
        }
        // The i/o pair uses the same number on entry and exit. A new early return placed between
        // them would skip the matching o call.
        AppMethodBeat.i(56388);
        // Passes the event through untouched, so it is sent only if the caller already set scene
        // to "I" or "E". Status, event and extras are whatever the caller left on it, and nothing
        // is logged locally.
        reportToSoraka(event)
        AppMethodBeat.o(56388);
    }

    fun recordGiftEvent(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(56389);
        reportToSoraka(event)
        AppMethodBeat.o(56389);
    }

    /**
     * uuid may be null, and string templating then prints "null" in the log line.
     */
    fun logParseFailure(uuid: String?, reason: String) {
        if (PatchDispatcher.dispatch(arrayOf(uuid, reason), this, false, 5457, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(56390);
        logMessage("[消息解析失败] [uuid: $uuid] [reason: $reason]")
        // Goes straight to Soraka.error instead of through reportToSoraka, so it is sent as an
        // error whatever any event's scene is. It uses GIFT_MSG_FAILURE as the event name, the
        // reason as message, empty content and null extras.
        Soraka.error("LIVE_GIFT", "GIFT_MSG_FAILURE", reason, "", null)
        AppMethodBeat.o(56390);
    }

    fun logQueued(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(56391);
        // Log only, with no report. The giftId label is filled from event.level, as in the
        // download and play methods below.
        logMessage("[消息入队列成功] [resType: " + event.resType + "] [traceId:" + event.traceId + "] [giftId: " + event.level + ']')
        AppMethodBeat.o(56391);
    }

    fun recordMessageEvent(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(56392);
        reportToSoraka(event)
        AppMethodBeat.o(56392);
    }

    /**
     * Like recordEvent, recordGiftEvent and recordMessageEvent, this only forwards the event; the
     * four differ only in their dispatch index and trace number.
     */
    fun recordPlayEvent(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(56393);
        reportToSoraka(event)
        AppMethodBeat.o(56393);
    }

    /**
     * Logs the start of a resource download and, when enabled, reports it under GIFT_DOWNLOAD with
     * status START.
     */
    fun logDownloadStart(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(56394);
        // The fromCache label prints event.outerId. A null url or outerId appears here as "null",
        // while the extras below turn a null url into "" through orEmpty.
        logMessage("[资源开始下载] [resType: " + event.resType + "] [traceId: " + event.traceId + "] [url: " + event.url + "] [giftId: " + event.level + "] [fromCache: " + event.outerId + ']')
        // When enabled is false the method stops after the log line and leaves the event as it
        // was.
        if (event.enabled) {
            // Start and success paths set no scene, so their report is sent only if the event
            // already carries "I" or "E". The failure paths below force "E".
            event.status = "START"
            event.event = "GIFT_DOWNLOAD"
            // Replaces any extras already on the event. Example: level "g1", url null, resType
            // "svga", traceId "t9" gives {giftId=g1, url=, resType=svga}, which reportExtras
            // extends with status=START and traceId=t9.
            event.extras = mapOf("giftId" to event.level, "url" to event.url.orEmpty(), "resType" to event.resType)
            reportToSoraka(event)
        }
        AppMethodBeat.o(56394);
    }

    fun logDownloadSuccess(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(56395);
        logMessage("[资源下载结束] [resType: " + event.resType + "] [traceId: " + event.traceId + "] [url: " + event.url + "][giftId: " + event.level + "] [fromCache: " + event.outerId + ']')
        if (event.enabled) {
            event.status = "SUCCESS"
            event.event = "GIFT_DOWNLOAD"
            // Adds isCache from outerId, the only download report that carries it; a null outerId
            // becomes "".
            event.extras = mapOf("giftId" to event.level, "url" to event.url.orEmpty(), "isCache" to event.outerId.orEmpty(), "resType" to event.resType)
            reportToSoraka(event)
        }
        AppMethodBeat.o(56395);
    }

    fun logDownloadFailed(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(56396);
        logMessage("[资源下载失败] [resType: " + event.resType + "] [traceId: " + event.traceId + "] [url: " + event.url + "] [giftId: " + event.level + "] [reason: " + event.errorMessage + ']')
        if (event.enabled) {
            event.status = "FAILED"
            // Forcing scene "E" makes reportToSoraka send this as an error report even when the
            // event arrived with "I" or no scene.
            event.scene = "E"
            event.event = "GIFT_DOWNLOAD"
            // Overwrites any earlier reason, so Soraka receives this fixed text. The underlying
            // errorMessage appears only in the log line, not in the report.
            event.reason = "特效下载失败"
            event.extras = mapOf("giftId" to event.level, "url" to event.url.orEmpty(), "resType" to event.resType)
            reportToSoraka(event)
        }
        AppMethodBeat.o(56396);
    }

    fun logEffectRetryFailed(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(56397);
        // The retry count and the reason are the ones RetryHandler wrote before this call.
        logMessage("[特效重试失败] [resType: " + event.resType + "] [traceId: " + event.traceId + "] [giftId: " + event.level + "] [url: " + event.url + "] [reason: " + event.errorMessage + "] [retryCount: " + event.retryCount + ']')
        if (event.enabled) {
            // RETRY is the one status here other than START, SUCCESS and FAILED, and it is
            // reported under GIFT_DOWNLOAD.
            event.status = "RETRY"
            event.scene = "E"
            event.event = "GIFT_DOWNLOAD"
            event.reason = "特效重试失败"
            // retryCount is turned into text because reportExtras yields a Map<String, String>; a
            // count of 2 appears as "2".
            event.extras = mapOf("giftId" to event.level, "url" to event.url.orEmpty(), "resType" to event.resType, "retryCount" to event.retryCount.toString())
            reportToSoraka(event)
        }
        AppMethodBeat.o(56397);
    }

    fun logPlayStart(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(56398);
        // playerType in the log and player in the extras both come from getPlatformName(), which
        // is called anew at each use.
        logMessage("[特效播放开始] [resType :" + event.resType + "] [playerType: " + event.getPlatformName() + "] [traceId: " + event.traceId + "] [giftId: " + event.level + "] [url: " + event.url + ']')
        if (event.enabled) {
            event.status = "START"
            event.event = "GIFT_PLAY"
            event.extras = mapOf("giftId" to event.level, "url" to event.url.orEmpty(), "resType" to event.resType, "player" to event.getPlatformName())
            reportToSoraka(event)
        }
        AppMethodBeat.o(56398);
    }

    /**
     * Mirrors logPlayStart with status SUCCESS and the same extras keys, so the start and end
     * reports differ only by status.
     */
    fun logPlayEnd(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(56399);
        logMessage("[特效播放结束] [resType: " + event.resType + "] [playerType: " + event.getPlatformName() + "] [traceId: " + event.traceId + "] [giftId: " + event.level + "] [url: " + event.url + ']')
        if (event.enabled) {
            event.status = "SUCCESS"
            event.event = "GIFT_PLAY"
            event.extras = mapOf("giftId" to event.level, "url" to event.url.orEmpty(), "resType" to event.resType, "player" to event.getPlatformName())
            reportToSoraka(event)
        }
        AppMethodBeat.o(56399);
    }

    fun logPlayFailed(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(56400);
        // The errorCode label is read from sourceType and the reason label from stage, not from
        // the reason or errorMessage fields.
        logMessage("[特效播放失败] [resType: " + event.resType + "] [playerType: " + event.getPlatformName() + "] [traceId: " + event.traceId + "] [giftId: " + event.level + "] [errorCode: " + event.sourceType + "] [reason: " + event.stage + "] [url: " + event.url + ']')
        if (event.enabled) {
            event.status = "FAILED"
            event.scene = "E"
            event.event = "GIFT_PLAY"
            event.reason = "特效播放失败"
            // errorCode is the text form of sourceType, so a sourceType of 3 gives "3" in the
            // extras. Reason is fixed, as in the download failure.
            event.extras = mapOf("giftId" to event.level, "url" to event.url.orEmpty(), "resType" to event.resType, "player" to event.getPlatformName(), "errorCode" to event.sourceType.toString())
            reportToSoraka(event)
        }
        AppMethodBeat.o(56400);
    }

    fun logMd5Success(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(56401);
        logMessage("[checkMD5Success] [resType: " + event.resType + "] [url: " + event.url + "] ")
        if (event.enabled) {
            // Setting extras before event and status is harmless, because nothing is read until
            // reportToSoraka runs. Like the other success paths, this sets no scene.
            event.extras = mapOf("url" to event.url.orEmpty(), "giftId" to event.level, "resType" to event.resType)
            event.event = "GIFT_CHECK"
            event.status = "SUCCESS"
            reportToSoraka(event)
        }
        AppMethodBeat.o(56401);
    }

    fun logMd5Error(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(56402);
        // The expected md5 (subScene) is logged beside the one the download computed.
        logMessage("[checkMD5Error] [resType :" + event.resType + "] [url: " + event.url + "] [md5: " + event.subScene + "]  [localMd5: " + event.localMd5 + ']')
        if (event.enabled) {
            // Like the other failure paths, this sets a reason; it also sets an error message.
            event.errorMessage = "Md5校验失败"
            event.reason = "Md5校验失败"
            event.scene = "E"
            // Unlike logMd5Success, these extras carry the expected md5 from subScene and the
            // local md5, but no giftId. A null value on either side becomes "".
            event.extras = mapOf("url" to event.url.orEmpty(), "md5" to event.subScene.orEmpty(), "localMd5" to event.localMd5.orEmpty(), "resType" to event.resType)
            event.event = "GIFT_CHECK"
            event.status = "FAILED"
            reportToSoraka(event)
        }
        AppMethodBeat.o(56402);
    }

    /**
     * Same shape as logPlayStart, but with no player key in the extras and no playerType in the
     * log.
     */
    fun logFlyPlayStart(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(56403);
        logMessage("[飞机横幅播放开始] [resType: " + event.resType + "] [traceId: " + event.traceId + "] [giftId: " + event.level + "] [url :" + event.url + ']')
        if (event.enabled) {
            event.status = "START"
            event.event = "GIFT_PLAY"
            event.extras = mapOf("giftId" to event.level, "url" to event.url.orEmpty(), "resType" to event.resType)
            reportToSoraka(event)
        }
        AppMethodBeat.o(56403);
    }

    fun logFlyPlayEnd(event: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(56404);
        logMessage("[飞机横幅播放结束] [resType: " + event.resType + "] [traceId: " + event.traceId + "] [giftId: " + event.level + "] [url :" + event.url + ']')
        if (event.enabled) {
            event.status = "SUCCESS"
            event.event = "GIFT_PLAY"
            event.extras = mapOf("giftId" to event.level, "url" to event.url.orEmpty(), "resType" to event.resType)
            reportToSoraka(event)
        }
        AppMethodBeat.o(56404);
    }

    /**
     * Plain log line keyed by trace id. None of the single-argument methods from here down to
     * logCustomGiftEmptyResource touch Soraka.
     */
    fun logGiftValueNoEffect(traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5457, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(56405);
        logMessage("[礼物价值大于100钻石没特效][traceId:$traceId]")
        AppMethodBeat.o(56405);
    }

    fun logPaintGiftDownloadStart(traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5457, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(56406);
        logMessage("[涂鸦礼物资源开始下载][traceId:$traceId]")
        AppMethodBeat.o(56406);
    }

    fun logPaintGiftDownloadSuccess(traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5457, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(56407);
        logMessage("[涂鸦礼物资源下载成功][traceId:$traceId]")
        AppMethodBeat.o(56407);
    }

    fun logPaintGiftDownloadFailed(traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5457, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(56408);
        logMessage("[涂鸦礼物资源下载失败][traceId:$traceId]")
        AppMethodBeat.o(56408);
    }

    fun logPaintGiftStartDraw(traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5457, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(56409);
        logMessage("[涂鸦礼物开始绘制][traceId:$traceId]")
        AppMethodBeat.o(56409);
    }

    fun logPaintGiftDrawDone(traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5457, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(56410);
        logMessage("[涂鸦礼物绘制完毕][traceId:$traceId]")
        AppMethodBeat.o(56410);
    }

    fun logPaintGiftDrawError(traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5457, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(56411);
        logMessage("[涂鸦礼物绘制出错][traceId:$traceId]")
        AppMethodBeat.o(56411);
    }

    fun logPaintGiftExitDone(traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5457, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(56412);
        logMessage("[涂鸦礼物执行出场结束][traceId:$traceId]")
        AppMethodBeat.o(56412);
    }

    /**
     * Takes a source label instead of a trace id and only logs it.
     */
    fun resetPaintGiftCanvas(source: String) {
        if (PatchDispatcher.dispatch(arrayOf(source), this, false, 5457, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(56413);
        logMessage("[涂鸦礼物画板重置][source:$source]")
        AppMethodBeat.o(56413);
    }

    fun logPaintGiftEmptyPath(traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5457, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(56414);
        logMessage("[涂鸦礼物路径为空][traceId:$traceId]")
        AppMethodBeat.o(56414);
    }

    fun logPaintGiftEmptyResource(traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5457, 27).isSupported) {
            return;
        }
        AppMethodBeat.i(56415);
        logMessage("[涂鸦礼物资源为空][traceId:$traceId]")
        AppMethodBeat.o(56415);
    }

    fun logCustomGiftEmptyResource(traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf(traceId), this, false, 5457, 28).isSupported) {
            return;
        }
        AppMethodBeat.i(56416);
        logMessage("[定制礼物资源为空][traceId:$traceId]")
        AppMethodBeat.o(56416);
    }

    /**
     * nobleLevel is an Int and is boxed into the dispatch argument array.
     */
    fun logNobleEffectEmpty(nobleLevel: Int) {
        if (PatchDispatcher.dispatch(arrayOf(nobleLevel), this, false, 5457, 29).isSupported) {
            return;
        }
        AppMethodBeat.i(56417);
        logMessage("[开通贵族特效为空][nobleLevel:$nobleLevel]")
        AppMethodBeat.o(56417);
    }

    fun logClearQueue(source: String) {
        if (PatchDispatcher.dispatch(arrayOf(source), this, false, 5457, 30).isSupported) {
            return;
        }
        AppMethodBeat.i(56418);
        logMessage("[清空队列] [source: $source]")
        AppMethodBeat.o(56418);
    }

    fun logHighlightLoadFailed(e: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf(e), this, false, 5457, 31).isSupported) {
            return;
        }
        AppMethodBeat.i(56419);
        // e.message can be null, in which case "null" is logged. The stack trace is not recorded.
        logMessage("[下载高光时刻资源失败][errorMsg:" + e.message + ']')
        AppMethodBeat.o(56419);
    }

    /**
     * reportInfo may be null; the safe call then makes the url print as "null".
     */
    fun logDiscardEffect(it: GiftSpecialPlay) {
        if (PatchDispatcher.dispatch(arrayOf(it), this, false, 5457, 32).isSupported) {
            return;
        }
        AppMethodBeat.i(56420);
        // Only the effect's url (from its report) is logged. The effect itself is not touched here.
        logMessage("[丢弃特效] [url :" + it.reportInfo?.url + ']')
        AppMethodBeat.o(56420);
    }

    /**
     * Log-only marker with no arguments, so dispatch receives an empty array.
     */
    fun logSpecialSourceNull() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5457, 33).isSupported) {
            return;
        }
        AppMethodBeat.i(56421);
        logMessage("[SpecialEffectsView][beginPlaySpecial][specialSource is null]")
        AppMethodBeat.o(56421);
    }

    fun logReportInfoNull() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5457, 34).isSupported) {
            return;
        }
        AppMethodBeat.i(56422);
        logMessage("[SpecialEffectsView][beginPlaySpecial][reportInfo is null]")
        AppMethodBeat.o(56422);
    }

    fun logConfessionDecodeEmpty() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5457, 35).isSupported) {
            return;
        }
        AppMethodBeat.i(56423);
        logMessage("[ConfessionNoticeView][bindView][decodeFile][isEmpty]")
        AppMethodBeat.o(56423);
    }

    fun logBriralioPreloadSuccess(url: String) {
        if (PatchDispatcher.dispatch(arrayOf(url), this, false, 5457, 36).isSupported) {
            return;
        }
        AppMethodBeat.i(56424);
        logMessage("[briralioPreloadSuccess][url:$url]")
        AppMethodBeat.o(56424);
    }

    /**
     * errorMsg may be null, and it prints as "null" in the line.
     */
    fun logBriralioPreloadError(errorMsg: String?) {
        if (PatchDispatcher.dispatch(arrayOf(errorMsg), this, false, 5457, 37).isSupported) {
            return;
        }
        AppMethodBeat.i(56425);
        logMessage("[briralioPreloadError][errorMsg:$errorMsg]")
        AppMethodBeat.o(56425);
    }

    /**
     * Every log line written here goes through this method under the LiveGiftMonitor tag with the
     * same bracketed prefix, so one search finds them all.
     */
    private fun logMessage(message: String) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 5457, 39).isSupported) {
            return;
        }
        AppMethodBeat.i(56427);
        LogUtil.log("LiveGiftMonitor", "[LiveGiftMonitor] " + message)
        AppMethodBeat.o(56427);
    }

    /** The event's extras with its status and trace id. */
    private fun reportExtras(event: ReportEvent): Map<String, String> =
        (event.extras ?: emptyMap()) + mapOf("status" to event.status, "traceId" to event.traceId.orEmpty())

    /**
     * Single exit point for Soraka reports from the event-based methods. It reads scene, event,
     * reason, content, extras, status and traceId, so every setter must run before this call.
     */
    private fun reportToSoraka(event: ReportEvent) {
        // Example: logDownloadFailed with enabled true reaches here with scene "E", so
        // Soraka.error gets GIFT_DOWNLOAD, the fixed failure reason, the event's content and
        // extras that include status=FAILED.
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5457, 40).isSupported) {
            return;
        }
        AppMethodBeat.i(56428);
        // "I" is sent as an info report, "E" as an error report; other scenes are not sent
        when (event.scene) {
            "I" -> Soraka.info("LIVE_GIFT", event.event, event.reason, event.content, reportExtras(event))
            "E" -> Soraka.error("LIVE_GIFT", event.event, event.reason, event.content, reportExtras(event))
        }
        AppMethodBeat.o(56428);
    }
}
