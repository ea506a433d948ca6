/*
 * A serializable parse result whose flash_result can be null or replaced later.
 */
package com.cyralio.publish.model

import java.io.Serializable

data class AudioParseResult(
    val task_id: String,
    val result: String,
    val status: Long,
    val message: String,
    var flash_result: FlashResult?
): Serializable
