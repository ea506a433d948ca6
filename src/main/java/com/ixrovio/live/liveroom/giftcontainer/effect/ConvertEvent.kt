/*
 * Turns four kinds of incoming room messages into a RECEIVE / GIFT_MSG ReportEvent, but only when
 * the message's receiving uid belongs to the current user; otherwise each function returns null.
 * Every function first calls PatchDispatcher.dispatch with its own index under 4913, and when that
 * reports isSupported it returns the cast result without running the body. On the local path
 * AppMethodBeat.i and .o bracket the work, with .o called on both branches before the value is
 * returned.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NobilitySpecialMessage
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.avenger.base.PatchDispatcher

fun convertGiftReward(message: GiftRewardMessage): ReportEvent? {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(message), null, true, 4913, 0)
    return if (result.isSupported) {
        result.result as ReportEvent?
    } else {
        AppMethodBeat.i(54121)
        // The recipient uid decides the outcome: a gift sent to someone else yields null and no
        // report.
        if (LiveUserManager.getInstance().isCurrentUser(message.recUid)) {
            val giftId = message.giftId.toString()
            // type is stringified here, while the notification converter passes messageType
            // through unchanged.
            val type = message.type.toString()
            // Null sender or recipient uids become empty strings through orEmpty, so those extras
            // are never null; showEffects holds hasEffect() as "true" or "false".
            val event = ReportEvent.Builder()
                    .traceId(message.traceId)
                    .status("RECEIVE")
                    .event("GIFT_MSG")
                    .extras(mapOf(
                            Pair("giftId", giftId),
                            Pair("type", type),
                            Pair("toUid", message.recUid.orEmpty()),
                            Pair("fromUid", message.uid.orEmpty()),
                            Pair("showEffects", message.hasEffect().toString()
                            )
                    ))
                    .build()
            // .o is called before each return so that every .i on this path is matched on both
            // outcomes.
            AppMethodBeat.o(54121)
            event
        } else {
            AppMethodBeat.o(54121)
            null
        }
    }
}

fun convertLiveRoomNotification(notification: LiveRoomNotification): ReportEvent? {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(notification), null, true, 4913, 1)
    return if (result.isSupported) {
        result.result as ReportEvent?
    } else {
        AppMethodBeat.i(54122)
        // Notifications are matched against anchorUid rather than a recUid field.
        if (LiveUserManager.getInstance().isCurrentUser(notification.anchorUid)) {
            val giftId = notification.giftId.toString()
            // showEffects is fixed to "false" for notifications, whereas gift rewards ask
            // hasEffect().
            val event = ReportEvent.Builder()
                    .traceId(notification.traceId)
                    .status("RECEIVE")
                    .event("GIFT_MSG")
                    .extras(mapOf(
                            Pair("giftId", giftId),
                            Pair("type", notification.messageType),
                            Pair("toUid", notification.anchorUid.orEmpty()),
                            Pair("fromUid", notification.uid.orEmpty()),
                            Pair("showEffects", "false")
                    ))
                    .build()
            AppMethodBeat.o(54122)
            event
        } else {
            AppMethodBeat.o(54122)
            null
        }
    }
}

fun convertRocketGift(message: RocketGiftMessage): ReportEvent? {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(message), null, true, 4913, 2)
    return if (result.isSupported) {
        result.result as ReportEvent?
    } else {
        AppMethodBeat.i(54123)
        if (LiveUserManager.getInstance().isCurrentUser(message.recUid)) {
            val giftId = message.giftId.toString()
            // Rocket gifts also report showEffects as a fixed "false".
            val event = ReportEvent.Builder()
                    .traceId(message.traceId)
                    .status("RECEIVE")
                    .event("GIFT_MSG")
                    .extras(mapOf(
                            Pair("giftId", giftId),
                            Pair("type", message.type.toString()),
                            Pair("toUid", message.recUid.orEmpty()),
                            Pair("fromUid", message.uid.orEmpty()),
                            Pair("showEffects", "false")
                    ))
                    .build()
            AppMethodBeat.o(54123)
            event
        } else {
            AppMethodBeat.o(54123)
            null
        }
    }
}

fun convertNobleSpecial(message: NobilitySpecialMessage): ReportEvent? {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(message), null, true, 4913, 3)
    return if (result.isSupported) {
        result.result as ReportEvent?
    } else {
        AppMethodBeat.i(54124)
        if (LiveUserManager.getInstance().isCurrentUser(message.recUid)) {
            // No giftId entry is written for noble messages; the map carries only type, the two
            // uids and showEffects.
            val event = ReportEvent.Builder()
                    .traceId(message.traceId)
                    .status("RECEIVE")
                    .event("GIFT_MSG")
                    .extras(mapOf(
                            Pair("type", message.type.toString()),
                            Pair("toUid", message.recUid.orEmpty()),
                            Pair("fromUid", message.uid.orEmpty()),
                            Pair("showEffects", message.hasEffect().toString())
                    ))
                    .build()
            AppMethodBeat.o(54124)
            event
        } else {
            AppMethodBeat.o(54124)
            null
        }
    }
}
