/*
 * Holds topic detail data; both counts default to zero, while text and id fields default to null.
 */
package com.elralix.model.personal.data

import java.io.Serializable

class TopicDetailInfoVO: Serializable{
    var peopleCount: Int = 0
    var demoCount: Int = 0
    var coverUrl: String? = null
    var desc: String? = null
    var scheme: String? = null
    var topicId: String? = null
    var topicName: String? = null

}
