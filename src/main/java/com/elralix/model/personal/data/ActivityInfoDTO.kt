/*
 * Holds one activity's display data as a Serializable bean of mutable properties.
 */
package com.elralix.model.personal.data

import com.elralix.model.home.data.ShareVO

import java.io.Serializable

class ActivityInfoDTO: Serializable{
    var activityId: String? = null

    var activityTitle: String? = null
    var coverUrl: String? = null
    /**
     * Counters start at zero while text, scheme and nested objects start null, so callers must
     * null-check the reference fields.
     */
    var follow: Int = 0
    var desc: String? = null
    var type: Int = 0
    var scheme: String? = null
    var peopleCount: Int = 0
    var demoCount: Int = 0
    var videoCount: Int = 0
    var chatroomEntranceVO: ChatroomEntranceVO? = null

    var activityListScheme: String? = null

    var shareVO: ShareVO? = null



}
