/*
 * Holds topic data with a selection flag that starts false; counts are nullable here, unlike
 * TopicDetailInfoVO's zero defaults.
 */
package com.elralix.model.publish.data

import java.io.Serializable

class TopicDetailData : Serializable {

    var topicId: String? = null
    var topicName: String? = null
    var scheme: String? = null
    var coverUrl: String? = null
    var peopleCount: Int? = null
    var demoCount: Int? = null

    var isSelect = false
}
