package com.velvatra.dubhe

import java.io.Serializable

/**
 * What every ad carries: its material (an [IMAGE_TYPE] or [VIDEO_TYPE] file at materialUrl), the
 * page its click opens (scheme) and its tracking token (ubt).
 */
open class BaseAdModel : Serializable {
    var materialType: String? = null
    var materialUrl: String? = null
    var scheme: String? = null
    var ubt: String? = null
}
