/*
 * Carries the data for one chat room card. This covers the room's name, id, cover, type text and
 * scheme, its master and audience list, its heat and online counts, a countdown in seconds, and
 * its title and background images.
 */
package com.elralix.recommendcard.repo

import java.io.Serializable

/**
 * All fields default to null except personalRoom, which defaults to false, and the nested types
 * are also Serializable.
 */
data class RecCardChatRoomVO(
    val roomName: String? = null,
    val buttonText: String? = null,
    val audienceList: List<RecCardChatRoomAudience>? = null,
    val hotNum: Int? = null,
    val hotIcon: String? = null,
    val audienceOnline: Int? = null,
    val roomTypeText: String? = null,
    val roomCover: String? = null,
    val roomId: String? = null,
    val master: RecCardChatRoomMaster? = null,
    val scheme: String? = null,
    val countDownSeconds: Int? = null,
    val titleIcon: String? = null,
    val bgImg: String? = null,
    val title: String? = null,
    val personalRoom: Boolean? = false//是否是个人房
) : Serializable
