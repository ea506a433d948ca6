/*
 * Holds a start time, an end time and an optional extra value, all serializable.
 */
package com.velvatra.hermes.common.utils.report

import java.io.Serializable

data class Result(var startTime: Long, var endTime: Long, var ext: Any?) : Serializable
