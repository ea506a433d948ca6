/*
 * A serializable publish result whose only field, contentId, may be null.
 */
package com.cyralio.publish.model

import java.io.Serializable

data class PublishResult(
    val contentId: String?
) : Serializable
