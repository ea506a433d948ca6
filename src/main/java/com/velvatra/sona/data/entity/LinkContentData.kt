/*
 * Holds the stream, RTC and CDN identifiers for one link session in a single Serializable record,
 * so the whole set can be passed as one value.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * Only the room token, stream id and both RTC room ids are var, so only these can change after
 * construction; equality compares every field, ext included.
 */
data class LinkContentData(
        val streamUrl: String,
        val rtcAppId: String,
        val uid: String,
        val otherUid: String,
        val rtcSupplier: String,
        var rtcRoomToken: String,
        var streamId: String,
        val cdnSupplier: String,
        val bizId: String,
        val rtcUserId: String,
        var rtcRoomId: String,
        var rtcOtherRoomId: String,
        val rtcOtherUserId: String,
        val cdnAppId: String,
        val cdnBizId: String,
        val bizType: String,
        val bid: String?,
        val isInitiator: Boolean? = false, //联麦发起方
        val otherSonaRoomId: String? = null,
        val rtcCrossRoomId: String? = null,  //跨房间连麦
        val ext: LinkContentDataExt
) : Serializable
