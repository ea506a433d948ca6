package com.velvatra.sona.component.video

import java.io.Serializable
import java.util.HashMap

/**
 * 连麦用户流数据
 */
data class VoiceLinkStream(
    var supplier: String?,
    var type: String?,
    var pushMode: String?,
    var pullMode: String?,
    var streamId: String?,
    var streamRoomId: HashMap<String, String>
): Serializable
