/*
 * Serializable value pair holding a start and an end timestamp.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class TimeRange(val startTimestamp: Long, val endTimestamp: Long) : Serializable
