/*
 * Text-only message, typed MSG_TYPE_TEXT, sent without any upload.
 */
package com.velvatra.webcs.message

import java.io.Serializable

class TextMessage(messageId: String, val text: String) : Message(messageId, MSG_TYPE_TEXT), Serializable {
}
