/*
 * Serializable event carrying only the nullable id of the content item.
 */
package com.bx.repository.erb

import java.io.Serializable

class OnVoiceItemDeleteEvent(val contentId: String?) : Serializable
