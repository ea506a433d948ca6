/*
 * Converts room messages into effect play descriptions (GiftSpecialPlay, NobleSpecialPlay,
 * ActivitySpecialPlay) and returns null when a message carries nothing playable. For gift rewards,
 * toGiftSpecialPlay picks a private filler by trickType; the filler sets the play type and sources
 * and writes resType into a ReportEvent.Builder shared with the caller, which then copies the
 * common message fields and builds the report. Failures are logged through LiveGiftMonitor, keyed
 * by tid or noble level. Every function first consults PatchDispatcher.dispatch under 4928 with
 * its own index and returns that result when isSupported.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.AbsCRoomSpecialMessage
import com.ixrovio.baselive.im.msg.CRoomNewUserRewardMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.NobilitySpecialMessage
import com.ixrovio.baselive.im.msg.SpecialSource
import com.ixrovio.live.liveroom.giftcontainer.effect.view.ActivitySpecialPlay
import com.ixrovio.live.liveroom.giftcontainer.effect.view.EffectSpecialInfo
import com.ixrovio.live.liveroom.giftcontainer.effect.view.EffectSpecialType
import com.ixrovio.live.liveroom.giftcontainer.effect.view.GiftSpecialPlay
import com.ixrovio.live.liveroom.giftcontainer.effect.view.GraffitiSpecialInfo
import com.ixrovio.live.liveroom.giftcontainer.effect.view.NobleSpecialPlay
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.avenger.base.PatchDispatcher

import java.util.LinkedList

fun GiftRewardMessage.toGiftSpecialPlay(): GiftSpecialPlay? {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 4928, 0)
    return if (result.isSupported)
        result.result as GiftSpecialPlay?
    else {
        AppMethodBeat.i(54163)
        val play = GiftSpecialPlay()
        // The builder is created before the branch so a filler can set resType; traceId, enabled
        // and level are added only after the filler succeeds.
        val reportBuilder = ReportEvent.Builder()
        // 60: custom effect, 3: graffiti, anything else: regular mp4 effect
        when (trickType.intOrZero()) {
            60 -> {
                // A filler returning false means there is nothing playable; .o runs before this
                // early return so the trace pair stays balanced.
                if (!fillCustomSpecial(play, reportBuilder)) {
                    AppMethodBeat.o(54163)
                    return null
                }
            }
            3 -> {
                if (!fillGraffitiSpecial(play, reportBuilder)) {
                    AppMethodBeat.o(54163)
                    return null
                }
            }
            else -> {
                // The argument order here is builder first, play second, unlike the other two
                // fillers.
                if (!fillMp4Special(reportBuilder, play)) {
                    AppMethodBeat.o(54163)
                    return null
                }
            }
        }
        // Common fields are copied only onto plays that a filler accepted.
        play.trickLevel = trickLevel
        play.localTime = localTime
        play.diamondValue = diamond
        play.isNeedFilter = isSticker()
        play.isMyself = isMyself
        play.isAnchor = isAnchor()
        play.reportInfo = reportBuilder
                .traceId(traceId)
                .enabled(needReport())
                .level(giftId.toString())
                .build()
        AppMethodBeat.o(54163)
        play
    }

}

private fun GiftRewardMessage.fillMp4Special(reportBuilder: ReportEvent.Builder, play: GiftSpecialPlay): Boolean {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this, reportBuilder, play), null, true, 4928, 1)
    return if (result.isSupported)
        result.result as Boolean
    else {
        AppMethodBeat.i(54164)
        // Without an effect there is no play; a gift worth 100 or more diamonds, e.g. 150, is
        // logged as valuable but effectless, while one worth 99 just returns false.
        if (!hasEffect()) {
            if (diamond.intOrZero() >= 100) {
                LiveGiftMonitor.logGiftValueNoEffect(getTid().orEmpty())
            }
            AppMethodBeat.o(54164)
            false
        } else {
            reportBuilder.resType("special")
            play.type = EffectSpecialType.MP4
            play.sourceList = sourceConvert()
            AppMethodBeat.o(54164)
            true
        }

    }
}

private fun GiftRewardMessage.fillCustomSpecial(play: GiftSpecialPlay, reportBuilder: ReportEvent.Builder): Boolean {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this, play, reportBuilder), null, true, 4928, 2)
    return if (result.isSupported)
        result.result as Boolean
    else {
        AppMethodBeat.i(54165)
        val path = customGiftEffect?.effectResource
        // isNullOrEmpty rejects both a missing customGiftEffect and an empty resource string, and
        // it smart-casts path to non-null for the SpecialSource below.
        if (path.isNullOrEmpty()) {
            LiveGiftMonitor.logCustomGiftEmptyResource(getTid().orEmpty())
            AppMethodBeat.o(54165)
            false
        } else {
            val sourceList = LinkedList<SpecialSource>()
            // Exactly one source is built; md5 and extraInfo are read through safe calls and may
            // be null.
            sourceList.add(SpecialSource(path, customGiftEffect?.md5, true, customGiftEffect?.extraInfo))
            reportBuilder.resType("custom")
            play.type = EffectSpecialType.MP4
            play.sourceList = sourceList
            AppMethodBeat.o(54165)
            true
        }
    }
}

private fun GiftRewardMessage.fillGraffitiSpecial(play: GiftSpecialPlay, reportBuilder: ReportEvent.Builder): Boolean {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this, play, reportBuilder), null, true, 4928, 3)
    return if (result.isSupported)
        result.result as Boolean
    else {
        AppMethodBeat.i(54166)
        val route = graffitiRoute
        val images = graffitiImages
        // The route is checked before the images, so a message missing both is logged only as an
        // empty path.
        when {
            route == null -> {
                LiveGiftMonitor.logPaintGiftEmptyPath(getTid().orEmpty())
                AppMethodBeat.o(54166)
                false
            }
            images.isNullOrEmpty() -> {
                LiveGiftMonitor.logPaintGiftEmptyResource(getTid().orEmpty())
                AppMethodBeat.o(54166)
                false
            }
            else -> {
                play.type = EffectSpecialType.GRAFFITI
                play.graffitiInfo = GraffitiSpecialInfo(route, images)
                reportBuilder.resType("graffiti")
                AppMethodBeat.o(54166)
                true
            }
        }
    }
}

fun NobilitySpecialMessage.toNobleSpecialInfo(): EffectSpecialInfo? {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 4928, 4)
    return if (result.isSupported)
        result.result as EffectSpecialInfo?
    else {
        AppMethodBeat.i(54167)
        // An effectless noble message logs its level and yields null.
        if (!hasEffect()) {
            LiveGiftMonitor.logNobleEffectEmpty(nobleLevel.intOrZero())
            AppMethodBeat.o(54167)
            null
        } else {
            // A trick level below 3 plays as an ordinary gift, e.g. level 2 gives GiftSpecialPlay;
            // level 3 and above use NobleSpecialPlay with the noble level.
            val play: EffectSpecialInfo =
                    if (trickLevel < 3) GiftSpecialPlay()
                    else NobleSpecialPlay(nobleLevel.intOrZero())
            play.sourceList = sourceConvert()
            play.localTime = localTime
            play.isMyself = isMyself
            play.isAnchor = isAnchor()
            // This report carries no traceId or level, unlike the gift path.
            play.reportInfo = ReportEvent.Builder()
                    .resType("noble")
                    .enabled(needReport())
                    .build()
            AppMethodBeat.o(54167)
            play
        }
    }
}

fun CRoomNewUserRewardMessage.toNewUserRewardInfo(): EffectSpecialInfo? {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 4928, 5)
    return if (result.isSupported)
        result.result as EffectSpecialInfo?
    else {
        AppMethodBeat.i(54168)
        // Without a custom effect nothing is produced and nothing is logged.
        val gift = customGiftEffect
        val play: EffectSpecialInfo? =
                if (gift != null) {
                    val sourceList = LinkedList<SpecialSource>()
                    sourceList.add(SpecialSource(gift.effectResource, gift.md5, true, gift.extraInfo))
                    GiftSpecialPlay().apply {
                        type = EffectSpecialType.MP4
                        this.sourceList = sourceList
                        // The reward is always flagged as the current user's own.
                        isMyself = true
                        // this@toNewUserRewardInfo is needed because inside apply the receiver is
                        // the play, not the message.
                        reportInfo = ReportEvent.Builder()
                                .resType("custom")
                                .enabled(this@toNewUserRewardInfo.needReport())
                                .level(this@toNewUserRewardInfo.giftId.toString())
                                .build()
                    }
                } else null
        AppMethodBeat.o(54168)
        play
    }
}

fun AbsCRoomSpecialMessage.toActivitySpecialInfo(): EffectSpecialInfo? {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 4928, 6)
    return if (result.isSupported)
        result.result as EffectSpecialInfo?
    else {
        AppMethodBeat.i(54169)
        // Unlike the noble path, an effectless activity message returns null without logging.
        if (!hasEffect()) {
            AppMethodBeat.o(54169)
            null
        } else {
            val play = ActivitySpecialPlay()
            play.sourceList = sourceConvert()
            play.isMyself = isMyself
            // Only resType is set on this report; enabled and traceId are left untouched.
            play.reportInfo = ReportEvent.Builder().resType("special").build()
            AppMethodBeat.o(54169)
            play
        }
    }
}
