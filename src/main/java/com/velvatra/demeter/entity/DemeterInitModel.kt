/*
 * Holds the app settings passed to init, and is built through one of two public constructors.
 */
package com.velvatra.demeter.entity

import java.io.Serializable

class DemeterInitModel private constructor(var appVersion: String? = null,var appType: DemeterAppType? = null,var appId: Int? = null,var channel: String? = null) : Serializable {
    @Deprecated("废弃，不再使用枚举，使用appId")
    constructor(appVersion: String? = null, appType: DemeterAppType? = null, channel: String? = null) : this(
        appVersion,
        appType,
        null,
        channel
    ) {
    }

    /**
     * Use this constructor: it sets the numeric app id and leaves appType null, while the
     * deprecated one does the reverse.
     */
    constructor(appVersion: String? = null,appId: Int? = null, channel: String? = null) : this(
        appVersion,
        null,
        appId,
        channel
    )
}
