/*
 * Serializable kick-out payload whose fields are all nullable and default to null. KickOutAction
 * reads toast and logs the whole bean.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import java.io.Serializable

data class KickOutBean(
    var uid: String? = null,
    var toast: String? = null,
    var blockScene: Int? = null,
    var product: String? = null,
    var businessCode: String? = null,
    var businessId: String? = null,
    var appId: String? = null,
    var udid: String? = null,
    var type: String? = null
) : Serializable
