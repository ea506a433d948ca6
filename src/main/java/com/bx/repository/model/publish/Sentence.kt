/*
 * Serializable holder of one text span with its begin and end times and channel id; only text can
 * be reassigned.
 */
package com.bx.repository.model.publish

import java.io.Serializable

data class Sentence (
        var text: String,
        val begin_time: Long,
        val end_time: Long,
        val channel_id:Long):Serializable
