/*
 * Serializable result carrying an emoji zip version and path, both nullable.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class NewEmojiResult(var zipVersion: Int?,var zipPath: String?) : Serializable
